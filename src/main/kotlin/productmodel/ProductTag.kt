/*
 * Declares the tag contract; promotion.kt reads a tag's type and value to find coupons.
 */
package productmodel

import model.ImageRef

/** A tag shown on a product (a badge or a label). */
interface ProductTag {
    val code: String
    val id: String
    val type: String
    val title: String?
    val description: String?
    val image: ImageRef?
    val value: String?
}
