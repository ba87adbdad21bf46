/*
 * Names a kind of image, with its description, width and height.
 */
package yg

/** The kind of a cached image and its size. */
interface ImageType {
    val description: String
    val height: Int
    val name: String
    val width: Int
}
