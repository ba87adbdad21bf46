/*
 * A priced promotion: its model, its type and a money amount.
 */
package pricing

/** A price rule that sets a price. */
interface PromotionPrice : PriceBase {
    val model: String
    val type: String
    val price: PriceMoney
}
