/*
 * Pairs an adRef string with its list of placed ads, and is marked for a Moshi JSON adapter.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlAdRefList(
    val adRef: String,
    val adList: List<GraphqlAdWithPlacement>,
)
