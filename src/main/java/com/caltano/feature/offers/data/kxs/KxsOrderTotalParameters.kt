/*
 * Serializable order-total offer parameters, exposed through the shared OfferParameters and
 * OrderTotalParameters interfaces.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.OrderTotalParameters
import offers.OfferParameters

/**
 * When decoding, a missing maxPurchase or maxRewardQuantity becomes null, but minPurchase has no
 * default, so its key must be present.
 */
@Serializable
data class KxsOrderTotalParameters(
    override val availableDayInts: List<Int>,
    override val offerValue: Int,
    override val maxPurchase: Int? = null,
    override val maxRewardQuantity: Long? = null,
    override val minPurchase: Int?,
) : OfferParameters, OrderTotalParameters
