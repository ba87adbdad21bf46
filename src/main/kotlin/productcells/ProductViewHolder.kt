/*
 * Recycler cells whose content Compose draws inside a ComposeView. The adapter calls bind to store
 * the product and its click handler, which also wipes any decorator left from the previous
 * product. The screen may then set a decorator, its modifier and its click listener before calling
 * render. render composes the subclass's Cell with the names and, when set, the decorator inside a
 * clickable box. A tap on that box flips the selection, reports it and renders again. The grid and
 * list cells differ only in how they arrange the names and the decorator.
 */
package productcells

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import products.Product

/**
 * A product cell drawn by Compose: brand and name, a tap opening the product, and an optional
 * secondary decorator (set by the screen) whose tap is reported with the cell's toggled state.
 */
abstract class ProductViewHolder<T : Product>(val container: ComposeView) : RecyclerView.ViewHolder(container) {
    /**
     * Defaults to the empty Modifier, so the decorator box has no styling until the screen sets
     * one.
     */
    private var decoratorModifier: Modifier = Modifier
    private var secondaryDecorator: (@Composable (T) -> Unit)? = null
    private var onSecondaryDecoratorClick: ((T, Boolean) -> Unit)? = null
    /**
     * Reset to false on every bind, so a recycled cell never carries the previous product's
     * selection.
     */
    private var selected = false
    /**
     * Must be set by bind before render. A render before any bind throws, because the lateinit
     * property is not yet initialised.
     */
    private lateinit var product: T
    private var onClick: (T) -> Unit = {}
    /**
     * Counts renders so that each composition gets a new key.
     */
    private var renders = 0

    fun setSecondaryDecoratorModifier(modifier: Modifier) {
        decoratorModifier = modifier
    }

    fun setSecondaryDecorator(content: @Composable (T) -> Unit) {
        secondaryDecorator = content
    }

    fun setOnSecondaryDecoratorClick(listener: (T, Boolean) -> Unit) {
        onSecondaryDecoratorClick = listener
    }

    /** Holds [product] for the next [render]; the screen's decorator settings are cleared. */
    fun bind(product: T, onClick: (T) -> Unit) {
        this.product = product
        this.onClick = onClick
        selected = false
        // Decorator settings are cleared after the product is stored, so the screen must set them
        // after bind and before render.
        decoratorModifier = Modifier
        secondaryDecorator = null
        onSecondaryDecoratorClick = null
    }

    /** Composes the cell (again) from the product and the current decorator state. */
    fun render() {
        // Copied into a local so the composed lambdas keep this product even if the holder is
        // bound again later.
        val product = product
        // Incremented before composing. For example, the third render uses key 3, which forces a
        // fresh composition instead of reusing the last one.
        val render = ++renders
        container.setContent {
            // a new key each render: the decorator reads the screen's state when it is composed
            key(render) { Cell(product, Modifier.clickable { onClick(product) }.padding(8.dp)) {
                secondaryDecorator?.let { decorator ->
                    Box(decoratorModifier.clickable {
                        // Flips first, then reports the new value: the first tap after a bind
                        // reports true, the second reports false.
                        selected = !selected
                        onSecondaryDecoratorClick?.invoke(product, selected)
                        // Composes again under a new key so the decorator redraws with the updated
                        // state.
                        render()
                    }) { decorator(product) }
                }
            } }
        }
    }

    @Composable
    protected abstract fun Cell(product: T, modifier: Modifier, decorator: @Composable () -> Unit)

    @Composable
    protected fun Names(product: T) {
        Text(product.brand, style = MaterialTheme.typography.caption)
        Text(product.name, style = MaterialTheme.typography.body2)
    }
}

/** A cell of the product grid: names above the decorator. */
class ProductGridViewHolder<T : Product>(container: ComposeView) : ProductViewHolder<T>(container) {
    @Composable
    override fun Cell(product: T, modifier: Modifier, decorator: @Composable () -> Unit) {
        // A full-width column with the names stacked and the decorator below them.
        Column(modifier.fillMaxWidth()) {
            Names(product)
            decorator()
        }
    }
}

/** A row of the product list: names beside the decorator. */
class ProductListViewHolder<T : Product>(container: ComposeView) : ProductViewHolder<T>(container) {
    @Composable
    override fun Cell(product: T, modifier: Modifier, decorator: @Composable () -> Unit) {
        Row(modifier.fillMaxWidth()) {
            // The names take the remaining width, and the decorator keeps its own size at the
            // row's end.
            Column(Modifier.weight(1f)) { Names(product) }
            decorator()
        }
    }
}
