/*
 * Brand Acme and name Soap read "Acme Soap"; a null product clears the description.
 */
package views

import android.view.View
import products.ProductSummary

/** Tells accessibility services which product the cell shows (brand and name); nothing when there is none. */
fun View.bindProductSummary(product: ProductSummary?) {
    contentDescription = product?.let { "${it.brand} ${it.name}" }
}
