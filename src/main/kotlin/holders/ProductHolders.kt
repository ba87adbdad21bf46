/*
 * Provides Compose-drawn holders for product summaries: a base that composes a cell whose body
 * opens the product and whose optional secondary decorator toggles selection, and three layouts
 * that only arrange names and decorator differently. The screen configures listeners, selection,
 * decorator modifier and content through the setters before bind. bind sets the ComposeView's
 * content under a fresh key, and a decorator tap flips the selection, reports it and calls bind
 * again so the cell redraws.
 */
package holders

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import catalog.ProductSummary
import catalog.toProductPrice

/**
 * A product cell drawn by Compose in [container]: the product's names and price, and the screen's
 * secondary decorator. A tap on the cell opens the product; a tap on the decorator toggles the
 * cell's selection and reports it (to the decorator's click handler, else to the selection listener).
 */
abstract class CustomizableProductViewHolder<T : ProductSummary>(val container: ComposeView) :
    RecyclerView.ViewHolder(container), ProductHolder<T> {

    /**
     * No-op defaults let bind and taps run before the screen sets any listener.
     */
    private var onProductClick: (T) -> Unit = {}
    private var onSelectionChanged: (T, Boolean) -> Unit = { _, _ -> }
    /**
     * Kept per holder and never reset by bind, so a recycled holder keeps the previous product's
     * flag until setSelected is called.
     */
    private var selected = false
    /**
     * Applied to the decorator box ahead of its clickable, so the screen controls the box's size
     * and placement.
     */
    private var decoratorModifier: Modifier = Modifier
    private var secondaryDecorator: (@Composable (T) -> Unit)? = null
    /**
     * When set, it takes decorator taps in place of onSelectionChanged.
     */
    private var onSecondaryDecoratorClicked: ((T, Boolean) -> Unit)? = null
    /**
     * Counts binds so that each composition gets a distinct key.
     */
    private var renders = 0

    fun setOnProductClick(listener: (T) -> Unit) {
        onProductClick = listener
    }

    fun setOnSelectionChanged(listener: (T, Boolean) -> Unit) {
        onSelectionChanged = listener
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun setDecoratorModifier(modifier: Modifier) {
        decoratorModifier = modifier
    }

    fun setSecondaryDecorator(content: @Composable (T) -> Unit) {
        secondaryDecorator = content
    }

    fun setOnSecondaryDecoratorClicked(listener: (T, Boolean) -> Unit) {
        onSecondaryDecoratorClicked = listener
    }

    /** Composes the cell (again: a new key each time, so the decorator reads the screen's state anew). */
    fun bind(product: T) {
        // A new key on every bind discards state remembered by the previous composition, so the
        // decorator reads the screen's current state.
        val render = ++renders
        container.setContent {
            key(render) {
                // clickable comes before padding, so the 8dp padding lies inside the tappable
                // area.
                Cell(product, Modifier.clickable { onProductClick(product) }.padding(8.dp)) {
                    secondaryDecorator?.let { decorator ->
                        Box(decoratorModifier.clickable {
                            selected = !selected
                            // Only one listener hears the change: invoke returns Unit when the
                            // decorator handler exists, so the elvis falls through to
                            // onSelectionChanged only when it is null. Example: selected false,
                            // tap, and true goes to the handler if set.
                            onSecondaryDecoratorClicked?.invoke(product, selected) ?: onSelectionChanged(product, selected)
                            // Recomposes so the decorator shows the new selection, which Compose
                            // does not observe.
                            bind(product)
                        }) { decorator(product) }
                    }
                }
            }
        }
    }

    @Composable
    protected abstract fun Cell(product: T, modifier: Modifier, decorator: @Composable () -> Unit)

    @Composable
    protected fun Names(product: T) {
        Text(product.brand, style = MaterialTheme.typography.caption)
        Text(product.name, style = MaterialTheme.typography.body2)
        // The price line is drawn only when the summary has a price and its converted value is not
        // null.
        product.price?.toProductPrice()?.value?.let { Text(it, style = MaterialTheme.typography.body2) }
    }
}

/** A tile of a product grid or row collection: names above the decorator. */
class ProductGridViewHolder(container: ComposeView) : CustomizableProductViewHolder<model.Product>(container) {
    @Composable
    override fun Cell(product: model.Product, modifier: Modifier, decorator: @Composable () -> Unit) {
        // Fixed 160dp width keeps grid tiles uniform whatever the name length.
        Column(modifier.width(160.dp)) {
            Names(product)
            decorator()
        }
    }
}

/** A row of a product list: names beside the decorator. */
class ProductRowViewHolder(container: ComposeView) : CustomizableProductViewHolder<model.Product>(container) {
    @Composable
    override fun Cell(product: model.Product, modifier: Modifier, decorator: @Composable () -> Unit) {
        Row(modifier) {
            // The names column is fixed at 240dp and the decorator follows it in the row.
            Column(Modifier.width(240.dp)) { Names(product) }
            decorator()
        }
    }
}

/** A card of a product list: the decorator above the names. */
class ProductCardViewHolder(container: ComposeView) : CustomizableProductViewHolder<model.Product>(container) {
    @Composable
    override fun Cell(product: model.Product, modifier: Modifier, decorator: @Composable () -> Unit) {
        Column(modifier.width(200.dp)) {
            decorator()
            Names(product)
        }
    }
}

/** The holders as product screens name them. */
typealias GridProductHolder = ProductGridViewHolder
typealias RowProductHolder = ProductRowViewHolder
typealias ListProductHolder = ProductCardViewHolder
