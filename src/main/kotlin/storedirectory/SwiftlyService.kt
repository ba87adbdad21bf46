/*
 * Describes a store service by id, display text, accessibility text and image.
 */
package storedirectory

/** A service that the chain's stores may offer. */
interface SwiftlyService {
    val accessibilityString: String?
    val displayString: String
    val id: String
    val imageIdentifier: String?
}
