package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

/**
 * Category detail response.
 */
@JsonClass(generateAdapter = true)
data class GraphqlCategoryDetailResponse(
    @Json(name = "heroTopAd")
    val heroTopAd: GraphqlAdRefList,

    @Json(name = "heroBottomAd")
    val heroBottomAd: GraphqlAdRefList,

    /** Offers list. */
    val rankedOffers: List<GraphqlOffer>?
)
