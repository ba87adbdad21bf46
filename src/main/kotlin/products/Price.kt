/*
 * Declares the price contract. ProductRenderer converts it with toProductPrice and highlights the
 * price whenever promotionOrNull is non-null.
 */
package products

import pricing.PriceDate
import pricing.PriceInfo
import pricing.PriceMoney
import pricing.PriceRule

/** The price of a product: its base and promotion rules, cost and savings. */
interface Price {
    val scenario: String
    val soldBy: String
    val unit: String
    val mixAndMatchId: String?
    val infoList: List<PriceInfo>
    val baseOrDefault: PriceRule
    val baseOrNull: PriceRule?
    val promotionOrNull: PriceRule?
    val promotionStart: PriceDate?
    val promotionEnd: PriceDate?
    val costAmount: PriceMoney?
    val costLabel: String?
    val savingsAmount: PriceMoney?
    val savingsCode: String?
    val savingsLabel: String?
}
