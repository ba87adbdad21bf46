/*
 * Describes a price that applies to a quantity of items.
 */
package splitprice

/** A price for a quantity of items. */
interface SplitPrice {
    val quantityValue: Int
}
