/*
 * Cached ad contract exposing its carousel pages and a rounding flag.
 */
package admodel

/** A cached image carousel ad. */
interface CarouselAdData : uf.Ad {
    val carouselPages: List<CarouselPage>
    val isRounded: Boolean
}
