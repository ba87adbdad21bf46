package catalog

import pricing.PriceBase
import pricing.PriceMoney

/** A percent discount rule's values. */
interface DiscountValues : PriceBase {
    val typename: String
    val model: String
    val type: String
    val percentOff: String
    val amountOff: PriceMoney?
    val price: PriceMoney?

    fun getPercentOffString(): String

    fun getModelString(): String
}
