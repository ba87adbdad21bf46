/*
 * Describes a landing item that shows its offer ids as a grid.
 */
package slp

import ce.LandingItem

/** A landing page item showing offers as a grid. */
interface SLPOfferGridItem : LandingItem {
    val offerIds: List<String>
}
