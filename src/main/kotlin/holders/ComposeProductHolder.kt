/*
 * Lays out a product row with ProductContent taking the spare width and, when the screen set
 * decorator content, a 96dp tappable box at the end. The screen sets padding, decorator and
 * handler before render. A decorator tap flips a selected flag, reports it to the handler and
 * calls render to recompose.
 */
package holders

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.ComposeView
import products.Product

/** A row: the product's content, and beside it the screen's content (a decorator) whose taps go to the decorator handler. */
class ComposeProductHolder<T : Product>(container: ComposeView) : ComposeCellHolder<T>(container) {
    private var contentPadding: Modifier = Modifier
    private var content: (@Composable (T) -> Unit)? = null
    private var decoratorHandler: ((T, Boolean) -> Unit)? = null
    private var selected = false
    private var boundProduct: T? = null

    fun setContentPadding(padding: Modifier) {
        contentPadding = padding
    }

    fun setContent(content: @Composable (T) -> Unit) {
        this.content = content
    }

    fun setDecoratorHandler(handler: (T, Boolean) -> Unit) {
        decoratorHandler = handler
    }

    @Composable
    override fun Cell(product: T, modifier: Modifier) {
        // Selection belongs to one product: when the holder is recycled for a product that is not
        // equal to the last one, the flag starts again at false.
        if (product != boundProduct) {
            boundProduct = product
            selected = false
        }
        // The screen's padding goes after the clickable from the base, so the padded area is part
        // of the tap target.
        Row(modifier.then(contentPadding)) {
            Column(Modifier.weight(1f)) { ProductContent(product) }
            // Without decorator content the row shows only the product.
            content?.let { decorator ->
                Box(Modifier.width(96.dp).clickable {
                    // First tap reports true, the next false, and so on, for as long as the same
                    // product stays bound.
                    selected = !selected
                    decoratorHandler?.invoke(product, selected)
                    // selected is a plain field that Compose does not observe, so a fresh render
                    // is what redraws the decorator with the new state.
                    render()
                }) { decorator(product) }
            }
        }
    }
}
