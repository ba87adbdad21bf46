/*
 * Describes a cached ad carousel with a title, subtitle and placements.
 */
package uf

/** A cached carousel of placed ads. */
interface CarouselCollectionAd : Ad {
    val placements: List<CarouselPlacement>
    val subtitle: String
    val title: String
}
