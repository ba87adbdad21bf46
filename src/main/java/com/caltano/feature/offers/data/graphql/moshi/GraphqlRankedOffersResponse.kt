package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * The offers of a ranked-offers reply, in rank order.
 */
@JsonClass(generateAdapter = true)
data class GraphqlRankedOffersResponse(
    val rankedOffers: List<GraphqlOffer>
)
