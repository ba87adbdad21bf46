/*
 * Builds a vertical layout of text views for a price scenario. The amount line is formatted by the
 * product price formatter, and each label follows it as plain text.
 */
package pricing

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.familydollar.R
import productui.ProductPriceFormatter

/**
 * Draws a price scenario: the amount per unit, then each label on its own line. A highlighted
 * (promotion) amount is bold in the promotion colour. With neither an amount nor a label there is
 * nothing to show, and [render] gives null.
 */
open class PriceScenarioRenderer(
    private val context: Context,
    private val priceFormatter: ProductPriceFormatter = ProductPriceFormatter(context),
) {
    open fun render(price: String?, unit: String, labels: List<String>, highlighted: Boolean): View? {
        // Null lets callers skip the view. A null price with labels still gives a layout that
        // holds only the labels.
        if (price == null && labels.isEmpty()) return null
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            price?.let {
                addView(TextView(context).apply {
                    // Only the amount line gets this id; the label lines have none.
                    id = R.id.productPriceValue
                    text = priceFormatter.format(it, unit)
                    // Only the amount is styled. The labels keep the default look whatever
                    // highlighted is.
                    if (highlighted) {
                        setTypeface(typeface, Typeface.BOLD)
                        setTextColor(ContextCompat.getColor(context, R.color.products_price_highlighted))
                    }
                })
            }
            labels.forEach { label -> addView(TextView(context).apply { text = label }) }
        }
    }
}
