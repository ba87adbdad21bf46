/*
 * Serializable shopper offer implementing ShopperOffer, with its actions held as
 * KxsShopperOfferAction values.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.ShopperOffer

/**
 * No field has a default, so every key must be present when decoding, and only sourceId may be
 * null.
 */
@Serializable
data class KxsShopperOffer(
    override val actions: List<KxsShopperOfferAction>,
    override val claimed: Boolean,
    override val loyaltyReward: Boolean,
    override val redeemed: Boolean,
    override val source: String,
    override val sourceId: String?,
) : ShopperOffer
