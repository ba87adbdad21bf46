/*
 * Models product images as interfaces, each with a plain Impl class: an image has links per scale
 * and size, an optional thumbnail and an optional spec. OfferLinkFactory picks among the links by
 * comparing their scale and size strings, the same kinds of values that DeviceParams produces.
 */
package images

/** An image of a product: its links (one per scale and size) and what it shows. */
interface ProductImage {
    val id: String
    val caption: String
    val primary: Boolean
    /**
     * May be empty, in which case link selection yields null.
     */
    val links: List<ImageLink>
    val thumbnail: ImageLink?
    val spec: ImageSpec?

    class Impl(
        override val id: String,
        override val caption: String,
        override val primary: Boolean,
        override val links: List<ImageLink>,
        override val thumbnail: ImageLink?,
        override val spec: ImageSpec?,
    ) : ProductImage
}

/** Where one rendition of an image is: for a density [scale] ("2x") and a device class [size] ("phone"). */
interface ImageLink {
    /**
     * Compared with strings such as the "2x" that DeviceParams.imageDensity gives.
     */
    val scale: String
    val size: String
    val url: String

    class Impl(override val scale: String, override val size: String, override val url: String) : ImageLink
}

/** The kind and largest size of an image. */
interface ImageSpec {
    val id: String
    val width: Int
    val type: String
    val height: Int

    /**
     * The width and height of the image's largest size.
     */
    class Impl(override val id: String, override val width: Int, override val type: String, override val height: Int) : ImageSpec
}
