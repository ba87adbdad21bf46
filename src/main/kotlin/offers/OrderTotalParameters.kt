/*
 * Offer terms bounded by order totals: optional purchase limits and an optional reward cap.
 */
package offers

interface OrderTotalParameters : OfferParameters {
    val maxPurchase: Int?
    val maxRewardQuantity: Long?
    val minPurchase: Int?
}
