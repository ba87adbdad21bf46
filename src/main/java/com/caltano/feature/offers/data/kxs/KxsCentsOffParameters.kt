/*
 * Serializable cents-off offer parameters that satisfy both the cents-off and the general
 * offer-parameter interfaces; buyQuantity may be null.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.OfferParameters
import offer.CentsOffParameters

@Serializable
data class KxsCentsOffParameters(
    override val availableDayInts: List<Int>,
    override val offerValue: Int,
    override val buyQuantity: Int?
) : CentsOffParameters, OfferParameters
