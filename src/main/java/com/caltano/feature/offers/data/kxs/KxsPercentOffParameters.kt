/*
 * Serializable percent-off offer parameters, exposed through OfferParameters and
 * PercentOffParameters.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.PercentOffParameters
import offers.OfferParameters

/**
 * No field has a default, so decoding needs all three keys, though buyQuantity may be null.
 */
@Serializable
data class KxsPercentOffParameters(
    override val availableDayInts: List<Int>,
    override val offerValue: Int,
    override val buyQuantity: Int?,
) : OfferParameters, PercentOffParameters
