/*
 * Describes one stored rendition of an image, identified by its density and device class.
 */
package image

/** One file of an image: its density, the device class it is meant for, and its url. */
interface ImageFile {
    val density: String
    val deviceClass: String
    val url: String
}
