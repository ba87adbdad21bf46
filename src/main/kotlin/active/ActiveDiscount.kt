/*
 * Read-only view of a discount: its model name, its quantities and the money amount off.
 */
package active

import pricing.PriceMoney

/** A discount of a fixed amount off a quantity. */
interface ActiveDiscount {
    val modelName: String
    val buyQuantity: Int
    val quantity: Int
    val amountOffMoney: PriceMoney
}
