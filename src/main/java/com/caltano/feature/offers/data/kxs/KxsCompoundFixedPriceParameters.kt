/*
 * Serializable data holding the day list, offer value and buy quantity that DayLimitedOffer and
 * CompoundFixedPrice declare.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offercore.DayLimitedOffer
import offermodel.CompoundFixedPrice

/**
 * As here buyQuantity has no default, every construction must pass it, even as null.
 */
@Serializable
data class KxsCompoundFixedPriceParameters(
    override val availableDayInts: List<Int>,
    override val offerValue: Int,
    override val buyQuantity: Int?
) : DayLimitedOffer, CompoundFixedPrice
