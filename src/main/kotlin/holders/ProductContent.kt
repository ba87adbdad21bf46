/*
 * Draws an optional image slot followed by a column of brand, name and, only when the product's
 * price has a cost amount, that cost formatted as currency.
 */
package holders

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import products.Product

/** A product's content: [imageContent] beside its brand, name and price (its cost, when the reply gave one). */
@Composable
fun ProductContent(data: Product, imageContent: @Composable () -> Unit = {}) {
    Row {
        imageContent()
        Column {
            Text(data.brand, style = MaterialTheme.typography.caption)
            Text(data.name, style = MaterialTheme.typography.body2)
            data.price?.costAmount?.let { cost ->
                val format = NumberFormat.getCurrencyInstance(Locale.US).apply { currency = Currency.getInstance(cost.currency) }
                Text(format.format(BigDecimal(cost.value)), style = MaterialTheme.typography.subtitle2)
            }
        }
    }
}
