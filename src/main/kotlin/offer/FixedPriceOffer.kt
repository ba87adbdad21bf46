/*
 * Exposes the fixed price that a price rule sets.
 */
package offer

import pricing.PriceMoney

/** A price rule that sets a fixed price. */
interface FixedPriceOffer {
    val priceValue: PriceMoney
}
