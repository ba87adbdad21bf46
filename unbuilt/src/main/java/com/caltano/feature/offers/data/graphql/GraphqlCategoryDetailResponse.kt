/*
 * Category-detail payload parsed by a Moshi-generated adapter, pairing the top and bottom hero ad
 * lists with ranked offers.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.GraphqlAdRefList

@JsonClass(generateAdapter = true)
internal data class GraphqlCategoryDetailResponse(
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList,
    val rankedOffers: List<GraphqlOffer>?
)
