/*
 * Holds the product tiles' spacing resource ids and formats prices with an optional unit for the
 * tiles' price renderer.
 */
package productui

import android.content.Context
import com.familydollar.R
import pricing.PriceScenarioRenderer

/** Spacing of product tiles. */
object Dimens {
    /**
     * Dimension resource ids, not pixel sizes; they must be resolved through Resources before use.
     */
    val itemSpacing: Int = R.dimen.products_item_spacing
    val bottomPadding: Int = R.dimen.products_bottom_padding
}

/** Writes an amount with its unit: "$2.50 / each"; no unit, the amount alone. */
class ProductPriceFormatter(private val context: Context) {
    /**
     * A blank or whitespace unit gives the bare price; otherwise the unit is lowercased, so "EACH"
     * fills the resource pattern as "each".
     */
    fun format(price: String, unit: String): String =
        if (unit.isBlank()) price else context.getString(R.string.products_price_per_unit, price, unit.lowercase())
}

/** The product tiles' price renderer, writing amounts with [priceFormatter]. */
class ProductPriceRenderer(context: Context, priceFormatter: ProductPriceFormatter) : PriceScenarioRenderer(context, priceFormatter)
