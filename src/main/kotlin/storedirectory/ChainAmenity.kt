/*
 * Describes an amenity by id, display text, accessibility text and image.
 */
package storedirectory

/** An amenity that the chain's stores may have. */
interface ChainAmenity {
    val accessibilityString: String?
    val displayString: String
    val id: String
    val imageIdentifier: String?
}
