/*
 * Money held entirely as strings; nothing here parses it.
 */
package pricing

/** An amount of money, as text. */
interface PriceMoney {
    val currency: String
    val denomination: String
    val value: String
}
