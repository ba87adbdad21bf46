/*
 * Serializable data holding the day list, offer value and buy quantity that DayLimitedOffer and
 * FixedPrice declare.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offercore.DayLimitedOffer
import offermodel.FixedPrice

/**
 * Because buyQuantity defaults to null, callers and serialized input may leave it out.
 */
@Serializable
data class KxsFixedPriceParameters(
    override val availableDayInts: List<Int>,
    override val offerValue: Int,
    override val buyQuantity: Int? = null
) : DayLimitedOffer, FixedPrice
