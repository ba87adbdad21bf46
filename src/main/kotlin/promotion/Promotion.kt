/*
 * Price rule contract for promotions: a model name, a type and an optional price.
 */
package promotion

import pricing.PriceBase
import pricing.PriceMoney

/** A promotion price rule. */
interface Promotion : PriceBase {
    val modelName: String
    val type: String
    val price: PriceMoney?
}
