/*
 * Holds one ComposeView and recomposes the whole cell on every bind. The setters store the
 * screen's parts, which bind reads while composing, so they must be set before bind for them to
 * show. A tap on the secondary decorator flips selected, reports it and binds again, so the cell
 * is rebuilt from the current parts.
 */
package productlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import products.ProductSummary

/**
 * A product cell drawn by Compose from the screen's parts: the card's modifier, the product content,
 * and a secondary decorator whose tap is reported with the cell's toggled state. A tap elsewhere opens the product.
 */
class ProductViewHolder(val container: ComposeView) : RecyclerView.ViewHolder(container) {
    private var cardModifier: Modifier = Modifier
    private var productContent: @Composable (ProductSummary) -> Unit = {}
    private var secondaryDecorator: (@Composable (ProductSummary) -> Unit)? = null
    private var onSecondaryDecoratorClicked: ((ProductSummary, Boolean) -> Unit)? = null
    /**
     * Flips on each decorator tap; the first tap reports true.
     */
    private var selected = false
    /**
     * Bumped on each bind and used as the composition key. Binds 1 and 2 use keys 1 and 2, so
     * nothing remembered under key 1 survives into the second bind.
     */
    private var renders = 0

    fun setCardModifier(modifier: Modifier) {
        cardModifier = modifier
    }

    fun setProductContent(content: @Composable (ProductSummary) -> Unit) {
        productContent = content
    }

    fun setSecondaryDecorator(content: @Composable (ProductSummary) -> Unit) {
        secondaryDecorator = content
    }

    fun setOnSecondaryDecoratorClicked(listener: (ProductSummary, Boolean) -> Unit) {
        onSecondaryDecoratorClicked = listener
    }

    /** Composes the cell for [product] (again: a new key each time, so the parts read the screen's state anew). */
    fun bind(product: ProductSummary, onClick: (ProductSummary) -> Unit) {
        val render = ++renders
        container.setContent {
            key(render) {
                // Taps outside the decorator open the product; the decorator's own clickable Box
                // takes its taps.
                Column(cardModifier.fillMaxWidth().clickable { onClick(product) }) {
                    productContent(product)
                    secondaryDecorator?.let { decorator ->
                        Box(Modifier.clickable {
                            selected = !selected
                            onSecondaryDecoratorClicked?.invoke(product, selected)
                            bind(product, onClick)
                        }) { decorator(product) }
                    }
                }
            }
        }
    }
}
