/*
 * Adds a type string and an optional price to a price base.
 */
package discount

import pricing.PriceBase
import pricing.PriceMoney

/** A discount price rule. */
interface Discount : PriceBase {
    val type: String
    val price: PriceMoney?
}
