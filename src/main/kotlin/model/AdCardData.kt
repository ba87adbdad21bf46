/*
 * Turns a carousel collection into single ads and gives each card's display size; heightFor keeps
 * proportions, so a 320×50 card at 640 px wide is 100 px tall.
 */
package model

/**
 * How one card shows: its [label] (logged with its impressions), how long it stays before the next
 * ([refreshMillis]), and its size in points, kept in proportion at any width.
 */
data class AdCardData(val label: String?, val refreshMillis: Long, val width: Int, val height: Int) {

    /** The card fills [viewWidth]. */
    fun widthFor(viewWidth: Float): Float = viewWidth

    /** The height that keeps the card's proportions at [viewWidth]; its own height when it has no width. */
    fun heightFor(viewWidth: Float): Float = if (width > 0) viewWidth * height / width else height.toFloat()
}

/** An ad with what is known of how it shows. */
data class ResolvableAd<T>(val ad: Ad, val data: T)

/**
 * collect keeps each card's content and order but lays every card out in the wrapper's format; an
 * empty collection gives an empty list.
 */
object AdWrappers {
    /** The cards of [collection], each as an ad in the format of the collection's [wrapper]. */
    fun collect(collection: CarouselCollectionAd, wrapper: Ad): List<ResolvableAd<AdCardData>> =
        collection.cards.map { card ->
            ResolvableAd(Ad(card.content, wrapper.format), AdCardData(card.label, card.displayMillis, card.width, card.height))
        }
}
