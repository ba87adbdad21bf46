/*
 * Exposes the buy and get quantities both as properties and as methods.
 */
package discounts

/** A discount on buying some and getting some. */
interface BuyGetDiscount {
    val buyQuantity: Int
    val getQuantity: Int

    fun getBuyQuantityInt(): Int

    fun getGetQuantityInt(): Int
}
