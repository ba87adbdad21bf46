package com.caltano.feature.offers.data.kxs

import kotlinx.serialization.Serializable
import offers.OfferParameters
import promotions.BuyGetParameters

/**
 * buyQuantity may be omitted from JSON and decodes as null; getQuantity has no default, so it is
 * required.
 */
@Serializable
data class KxsBoGoParameters(
    override val availableDayInts: List<Int>,
    override val offerValue: Int,
    override val buyQuantity: Int? = null,
    override val getQuantity: Int,
) : OfferParameters,
    BuyGetParameters {

    // Both supertypes provide a type name; the buy/get one applies here.
    override val typeName: String
        get() = super<BuyGetParameters>.typeName
}
