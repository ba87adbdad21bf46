/*
 * Pairs a list of LandingItem values with a list of GraphqlAdWithPlacement entries, the latter
 * stored under the JSON key adList.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import ce.LandingItem
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSponsoredLandingData(
    val items: List<LandingItem>,
    @Json(name = "adList") val ads: List<GraphqlAdWithPlacement>
)
