/*
 * Stores a product as a keyed tag on any view; passing null clears an earlier one.
 */
package productview

import android.view.View
import catalog.ProductSummary
import com.familydollar.R

/** Keeps [product] on this view (tag `attachedProduct`), so whoever reads the view knows which product it shows. */
fun View.attachProduct(product: ProductSummary?) {
    setTag(R.id.attachedProduct, product)
}
