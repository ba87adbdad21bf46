package chainconfig

/** What the chain's stores can offer, each with its image. */
interface ChainConfiguration {
    val amenities: List<ChainImageMapping>
    val accessibility: List<ChainImageMapping>
    val productEligibilities: List<ChainImageMapping>
}
