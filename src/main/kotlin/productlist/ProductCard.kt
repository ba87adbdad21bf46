/*
 * Composes a product card as a vertical column: the optional top slot, then the brand in caption
 * style and the name in body2 style.
 */
package productlist

import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import products.ProductSummary

/** A product's card: [topContent] above its brand and name. */
@Composable
fun ProductCard(productIn: ProductSummary, topContent: @Composable () -> Unit = {}) {
    Column {
        topContent()
        Text(productIn.brand, style = MaterialTheme.typography.caption)
        Text(productIn.name, style = MaterialTheme.typography.body2)
    }
}
