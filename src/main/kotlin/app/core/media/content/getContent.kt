/*
 * Picks one of an offer's images for a display use and reduces it to a URL and an alt text.
 */
package app.core.media.content

import java.util.Locale
import lh.Offer

/** An offer's image for one use: its URL and its description. */
data class OfferContent(val imageUrl: String?, val altText: String?)

/**
 * The offer's image for use [key] (else its default image, else its first), at the highest density
 * served. The offers' images carry no language, so both locales lead to the same image.
 */
@Suppress("UNUSED_PARAMETER")
fun Offer.getContent(key: String, themeLocale: Locale, defaultLocale: Locale): OfferContent? {
    val images = imageList
    /**
     * Falls back from the keyed image to the default one, then to the first; an offer with no
     * images gives null.
     */
    val image = images.firstOrNull { it.use == key } ?: images.firstOrNull { it.isDefault } ?: images.firstOrNull() ?: return null
    /**
     * Density keys such as "3x" lose their x and parse as numbers, and unparsable keys count as 0,
     * so keys 1x, 3x and hd pick 3x; an empty map gives a null url.
     */
    val url = image.urlsByDensity.maxByOrNull { it.key.removeSuffix("x").toFloatOrNull() ?: 0f }?.value
    return OfferContent(url, image.altText)
}
