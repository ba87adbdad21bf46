/*
 * Describes one density's file of a cached image, found by its URL.
 */
package yg

/** One file of a cached image: its density, the device class it is meant for, and where it is. */
interface ImageMeta {
    val density: String
    val deviceClass: String
    val url: String
}
