/*
 * Base for RecyclerView holders whose cell is a Compose tree drawn in the holder's ComposeView.
 * The adapter calls bind to store the product and its tap callback, the screen configures the
 * subclass, then render sets fresh content from the Cell that each subclass lays out. render must
 * follow bind, since product is lateinit and reading it unset throws.
 */
package holders

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import products.Product

/**
 * A product cell drawn by Compose: the adapter gives it a product and its tap ([bind]), the screen
 * sets its parts, then [render] composes it. Each kind of holder lays the parts out its own way.
 */
abstract class ComposeCellHolder<T : Product>(val container: ComposeView) : RecyclerView.ViewHolder(container), ProductHolder<T> {
    protected lateinit var product: T
    private var onClick: (T) -> Unit = {}
    private var renders = 0

    fun bind(product: T, onClick: (T) -> Unit) {
        this.product = product
        this.onClick = onClick
    }

    /** Composes the cell (again: a new key each time, so the parts read the screen's state anew). */
    fun render() {
        // Copied to a local so the click lambda keeps the product bound now, even if bind runs
        // again before the tap.
        val product = product
        // Each render gets a new key, so Compose drops the previous composition's remembered state
        // instead of reusing it.
        val render = ++renders
        container.setContent { key(render) { Cell(product, Modifier.clickable { onClick(product) }) } }
    }

    @Composable
    protected abstract fun Cell(product: T, modifier: Modifier)
}
