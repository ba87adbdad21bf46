/*
 * Serializable data holder implementing OfferParameters and TypeNamed through
 * kotlinx.serialization.
 */
package com.caltano.feature.offers.data.kxs

import offers.OfferParameters
import kotlinx.serialization.Serializable
import schema.TypeNamed

/**
 * buyQuantity is the only nullable property.
 */
@Serializable
data class KxsFreeOfferParameters(
    override val availableDayInts: List<Int>,
    override val offerValue: Int,
    override val buyQuantity: Int?
) : OfferParameters, TypeNamed
