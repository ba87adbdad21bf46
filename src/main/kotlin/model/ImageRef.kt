/*
 * Describes an image by its text, type, use and default flag, with its files.
 */
package model

import image.ImageFile
import image.ImageType

/** An image of a product, a notice or a tag, with its files. */
interface ImageRef {
    val altText: String?
    val caption: String?
    val type: ImageType
    val isDefault: Boolean
    val use: String
    val files: List<ImageFile>
}
