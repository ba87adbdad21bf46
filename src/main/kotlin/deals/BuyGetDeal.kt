/*
 * Exposes the buy count and the get count of a deal.
 */
package deals

/** A buy-some-get-some deal. */
interface BuyGetDeal {
    val buyQuantity: Int
    val getQuantity: Int
}
