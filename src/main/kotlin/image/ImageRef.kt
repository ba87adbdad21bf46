/*
 * Extends the media image with alt text, caption, type, default flag, use and its list of files.
 */
package image

import media.Image

/** An image of a taxonomy node with its files. */
interface ImageRef : Image {
    val altText: String
    val caption: String
    val type: ImageType
    val isDefault: Boolean
    val use: String
    val imageFiles: List<ImageFile>
}
