/*
 * A start or end point of a price, with an optional time.
 */
package pricing

/** A day, and optionally a time of day, at which a price starts or ends. */
interface PriceDate {
    val date: String
    val time: String?
}
