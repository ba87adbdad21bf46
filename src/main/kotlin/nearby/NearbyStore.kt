/*
 * Describes a store near a place, with its distance unit and, when known, its distance from the
 * current location.
 */
package nearby

import domain.StoreEntry

/** A store found near a place, with its distance from the shopper when known. */
interface NearbyStore {
    val currentLocationDistance: Double?
    val distanceUnit: String
    val store: StoreEntry
}
