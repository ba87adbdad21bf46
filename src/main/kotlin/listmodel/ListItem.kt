/*
 * Holds one row of a list screen as read-only values that the list view model builds and the
 * fragment draws.
 */
package listmodel

import product.Product

/**
 * One row of a list screen: what it shows ([title], [subtitle], an image at [imageUrl]), whether it is
 * [checked], and the [product] it stands for, if any. [type] picks how the row is drawn.
 */
class ListItem(
    val id: String,
    val type: String,
    val title: String,
    val subtitle: String?,
    val imageUrl: String?,
    val checked: Boolean,
    val product: Product? = null,
) {
    /**
     * Row types; the default ComposeListItem does not read type, so a subclass draws types
     * differently only by overriding it.
     */
    companion object {
        const val PRODUCT = "product"
        const val TEXT = "text"
    }
}
