/*
 * Describes one carousel slot: the ad it refers to, its size and display time.
 */
package uf

/** One placement of a cached carousel: the ad it refers to and how long it shows. */
interface CarouselPlacement {
    val displayDurationMillis: Long
    val adRef: String?
    val id: String
    val heightInPoints: Int
    val widthInPoints: Int
}
