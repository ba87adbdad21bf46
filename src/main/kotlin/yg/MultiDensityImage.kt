/*
 * Extends Image with alt text, a caption, a default flag, a use, a type and one file per density.
 */
package yg

import media.Image

/** A cached image with one file per density. */
interface MultiDensityImage : Image {
    val altText: String?
    val caption: String?
    val isDefault: Boolean
    val metadata: List<ImageMeta>
    val type: ImageType
    val use: String
}
