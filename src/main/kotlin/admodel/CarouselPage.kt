/*
 * One carousel page: its image and how long it is shown, in milliseconds.
 */
package admodel

import uf.ImageAsset

/** One page of a cached image carousel. */
interface CarouselPage {
    val displayDurationMillis: Long
    val image: ImageAsset
}
