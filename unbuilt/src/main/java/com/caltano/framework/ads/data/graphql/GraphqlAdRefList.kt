package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass

/**
 * Pairs an adRef string with a required list of GraphqlAdWithPlacement entries.
 */
@JsonClass(generateAdapter = true)
data class GraphqlAdRefList(
    val adRef: String,
    val adList: List<GraphqlAdWithPlacement>
)
