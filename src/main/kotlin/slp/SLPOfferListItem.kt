/*
 * Describes a landing item that shows its offer ids as a list.
 */
package slp

import ce.LandingItem

/** A landing page item showing offers as a list. */
interface SLPOfferListItem : LandingItem {
    val offerIds: List<String>
}
