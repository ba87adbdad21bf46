/*
 * Models flyer-list rows as a sealed type. Its one row kind wraps a flyer's id, name, category and
 * publisher together with a source string.
 */
package flyerlist

/** A row of a flyer list. */
sealed class FlyerListItem {
    /** A flyer ([flyer]) listed for the shopper, shown from [source]. */
    data class FlyerRow(val flyer: Flyer, val source: String) : FlyerListItem()

    data class Flyer(val id: String, val name: String, val category: String, val publisher: String)
}
