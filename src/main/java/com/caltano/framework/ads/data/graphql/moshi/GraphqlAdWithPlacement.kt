/*
 * Holds one ad with its placementId and an optional position string.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlAdWithPlacement(
    val position: String?,
    val placementId: String,
    val ad: Ad,
)
