/*
 * Buy-get offer parameters that always report the type name "BoGoParameters".
 */
package promotions

import offers.OfferParameters

/** Buy [buyQuantity], get [getQuantity]. */
interface BuyGetParameters : OfferParameters {
    val getQuantity: Int

    override val typeName: String
        get() = "BoGoParameters"
}
