/*
 * Wraps a store directory entry and derives its shown name, address and whether to show a photo.
 */
package model

import com.caltano.feature.storedirectory.data.graphql.moshi.GraphqlStoreEntryData

/** A store of the store directory as its details show it. */
class Store(val entry: GraphqlStoreEntryData) {
    val name: String get() = entry.primaryDetails.name

    /**
     * Two lines: the first address line, then city, state and postal code.
     */
    val address: String get() = "${entry.address1}\n${entry.city}, ${entry.state} ${entry.postalCode}"

    /** Whether the store has a photo to show. */
    fun shouldShowImage(): Boolean = entry.primaryDetails.images.isNotEmpty()
}
