/*
 * A coded note about a price; its value may be null.
 */
package pricing

/** A coded note about a price. */
interface PriceInfo {
    val code: String
    val id: String
    val type: String
    val value: String?
}
