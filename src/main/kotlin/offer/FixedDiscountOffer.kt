/*
 * Exposes the fixed amount that a price rule takes off.
 */
package offer

import pricing.PriceMoney

/** A price rule that takes a fixed amount off. */
interface FixedDiscountOffer {
    val amountOffValue: PriceMoney
}
