/*
 * Chooses a row kind for each product. A product tagged with a coupon gets the two-slot holder and
 * every other product gets the plain one, each hosted in a fresh ComposeView.
 */
package deals

import adapters.ProductListAdapter
import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import holders.ComposeProductHolder
import holders.ComposeCellHolder
import holders.TwoSlotProductHolder
import products.Product

/** The product list of the deals: a product with a coupon gets a two-slot row (room for the coupon icon), the others a plain row. */
class DealsProductsAdapter(private val context: Context) : ProductListAdapter() {

    /**
     * Returns type 1 when any tag's type equals "COUPON" exactly, with case mattering, and 0
     * otherwise; for example, tags of types SALE and COUPON give 1, and no tags give 0.
     */
    override fun getItemViewType(position: Int): Int =
        if (products[position].tags.any { it.type == COUPON }) WITH_COUPON else PLAIN

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComposeCellHolder<Product> =
        if (viewType == WITH_COUPON) TwoSlotProductHolder(ComposeView(context)) else ComposeProductHolder(ComposeView(context))

    private companion object {
        const val COUPON = "COUPON"
        const val PLAIN = 0
        const val WITH_COUPON = 1
    }
}
