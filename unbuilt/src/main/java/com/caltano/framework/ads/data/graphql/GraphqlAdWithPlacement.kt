package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass
import ads.GraphqlAd

/**
 * A graphql object representing an ad at a certain position.
 */
@JsonClass(generateAdapter = true)
data class GraphqlAdWithPlacement(
    /** Optional position for this ad. */
    val position: String?,
    val placementId: String,
    /** Ad data. See [GraphqlAd]. */
    val ad: GraphqlAd
)
