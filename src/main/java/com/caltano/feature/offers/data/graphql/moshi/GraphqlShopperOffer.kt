/*
 * Models a shopper's offer as read from GraphQL. It keeps the claimed, loyaltyReward and redeemed
 * flags private and exposes them through the isClaimed, isLoyaltyReward and isRedeemed getters of
 * OfferInfo.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass
import offers.OfferInfo

@JsonClass(generateAdapter = true)
data class GraphqlShopperOffer(
    override val actions: List<GraphqlShopperOfferAction>,
    private val claimed: Boolean,
    private val loyaltyReward: Boolean,
    override val source: String,
    override val sourceId: String?,
    private val redeemed: Boolean
) : OfferInfo {
    override val isClaimed: Boolean get() = claimed
    override val isLoyaltyReward: Boolean get() = loyaltyReward
    override val isRedeemed: Boolean get() = redeemed
}
