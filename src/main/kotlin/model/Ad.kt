/*
 * Models ads as an Ad that pairs content with a layout format. Content carries a string status
 * that isBlocked and isDeferred compare exactly, so any other status, including an empty one,
 * counts as showable. Carousel content nests further AdContent in its cards, and AdContentWithId
 * points at another ad by reference.
 */
package model

/** An ad as a screen places it: what it shows ([content]) and the [format] it is laid out in. */
data class Ad(val content: AdContent, val format: String)

/**
 * What an ad shows. [id] names the creative, [type] the provider that served it, [status] whether
 * it may show now ([STATUS_BLOCKED], [STATUS_DEFERRED], or anything else to show it).
 */
interface AdContent {
    val id: String
    val type: String
    val status: String

    companion object {
        /**
         * Compared case-sensitively: "blocked" in lowercase is neither blocked nor deferred.
         */
        const val STATUS_BLOCKED = "BLOCKED"
        const val STATUS_DEFERRED = "DEFERRED"
    }
}

/** The ad must not show (e.g. its provider refused it). */
val AdContent.isBlocked: Boolean get() = status == AdContent.STATUS_BLOCKED

/** The ad is held back for later. */
val AdContent.isDeferred: Boolean get() = status == AdContent.STATUS_DEFERRED

/** Content that stands for another ad, named by [reference]. */
interface AdContentWithId : AdContent {
    val reference: AdReference
}

data class AdReference(val id: String)

/** Content a carousel card shows: an image with its text for accessibility. */
data class CarouselAdContent(
    override val id: String,
    override val type: String,
    override val status: String,
    val imageUrl: String,
    val altText: String?,
) : AdContent

/** A carousel of ads: its cards, each shown for its own time. */
data class CarouselCollectionAd(
    override val id: String,
    override val type: String,
    override val status: String,
    val cards: List<CarouselCard>,
) : AdContent

/** One card of a [CarouselCollectionAd]: its content, label, display time and size in points. */
data class CarouselCard(
    val content: AdContent,
    val label: String?,
    val displayMillis: Long,
    val width: Int,
    val height: Int,
)
