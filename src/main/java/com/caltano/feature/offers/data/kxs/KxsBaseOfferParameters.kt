/*
 * Serializable data class that carries an offer's value and its available days as integers,
 * implementing OfferParameters.
 */
package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.OfferParameters

@Serializable
data class KxsBaseOfferParameters(
    override val availableDayInts: List<Int>,
    override val offerValue: Int,
) : OfferParameters
