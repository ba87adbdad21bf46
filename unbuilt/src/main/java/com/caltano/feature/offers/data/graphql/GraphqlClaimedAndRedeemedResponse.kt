/*
 * Holds a query result's claimed and redeemed offer lists, both required and non-null.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlClaimedAndRedeemedResponse(
  val claimedOffers: List<GraphqlOffer>,
  val redeemedOffers: List<GraphqlOffer>,
)
