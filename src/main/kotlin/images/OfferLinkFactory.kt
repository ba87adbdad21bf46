package images

/** Picks the link of an image for this screen. */
object OfferLinkFactory {
    /** The link of [size] and [scale]; else one of [scale]; else the first; null for an image without links. */
    fun selectLink(image: ProductImage, size: String, scale: String): ImageLink? =
        image.links.firstOrNull { it.size == size && it.scale == scale }
            ?: image.links.firstOrNull { it.scale == scale }
            ?: image.links.firstOrNull()
}
