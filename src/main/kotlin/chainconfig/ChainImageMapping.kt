package chainconfig

/** An id of the chain configuration with its display text and image. */
interface ChainImageMapping {
    val accessibilityString: String?
    val displayString: String
    val id: String
    val imageIdentifier: String?
}
