/*
 * Serializable data holding the day list, offer value and buy quantity that DayLimitedOffer and
 * CompoundCentsOff declare.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offercore.DayLimitedOffer
import offermodel.CompoundCentsOff

/**
 * Without a default, buyQuantity must be passed to the constructor, even as null.
 */
@Serializable
data class KxsCompoundCentsOffParameters(
    override val availableDayInts: List<Int>,
    override val offerValue: Int,
    override val buyQuantity: Int?
) : DayLimitedOffer, CompoundCentsOff
