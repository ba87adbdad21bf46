/*
 * Declares the fields a fixed-price rule adds to PriceBase: a model, a type, a money price and a
 * quantity.
 */
package fixedprice

import pricing.PriceBase
import pricing.PriceMoney

/** A price rule that sets a fixed price. */
interface FixedPrice : PriceBase {
    val model: String
    val type: String
    val price: PriceMoney
    val quantityValue: Int
}
