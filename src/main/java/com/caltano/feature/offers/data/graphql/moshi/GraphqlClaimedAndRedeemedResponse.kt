/*
 * Holds two required, non-null lists of GraphqlOffer: the claimed offers and the redeemed offers.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlClaimedAndRedeemedResponse(
    val claimedOffers: List<GraphqlOffer>,
    val redeemedOffers: List<GraphqlOffer>
)
