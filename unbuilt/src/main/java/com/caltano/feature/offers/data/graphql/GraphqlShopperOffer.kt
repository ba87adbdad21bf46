/*
 * One shopper offer with its action history; Moshi generates its adapter, and only sourceId may be
 * null.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlShopperOffer(
        val actions: List<GraphqlShopperOfferAction>,
        val claimed: Boolean,
        val loyaltyReward: Boolean,
        val source: String,
        val sourceId: String?,
        val redeemed: Boolean
)
