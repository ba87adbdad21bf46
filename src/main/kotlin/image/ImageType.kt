/*
 * Names a kind of image, with a description and its width and height.
 */
package image

/** The kind of an image and its size. */
interface ImageType {
    val description: String
    val height: Int
    val name: String
    val width: Int
}
