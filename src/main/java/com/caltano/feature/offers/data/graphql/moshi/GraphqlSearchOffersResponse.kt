package com.caltano.feature.offers.data.graphql.moshi

import ads.AdsSearchResult
import adsearch.adsSearchResultOf
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

/**
 * Result of search offers query.
 */
@JsonClass(generateAdapter = true)
data class GraphqlSearchOffersResponse(
    @Json(name = "heroTopAd") val heroTopAd: GraphqlAdRefList,
    @Json(name = "heroBottomAd") val heroBottomAd: GraphqlAdRefList,
    val searchOffers: List<GraphqlOffer>
) : AdsSearchResult by adsSearchResultOf(
    heroTopAd = heroTopAd,
    heroBottomAd = heroBottomAd
)
