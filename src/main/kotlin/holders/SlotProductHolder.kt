/*
 * Lets screens fill two composable slots of a product cell: by default the second draws
 * ProductContent and the first is empty. The base class stacks the second slot above the first,
 * while TwoSlotProductHolder puts them side by side, the second taking the width the 96dp first
 * slot leaves. Slots are read when render composes, so they must be set before it.
 */
package holders

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import products.Product

/** A cell of two slots that the screen fills: the second (the product, by default its content) above the first. */
open class SlotProductHolder<T : Product>(container: ComposeView) : ComposeCellHolder<T>(container) {
    protected var first: @Composable (T) -> Unit = {}
    protected var second: @Composable (T) -> Unit = { ProductContent(it) }

    fun setFirstContent(content: @Composable (T) -> Unit) {
        first = content
    }

    fun setSecondContent(content: @Composable (T) -> Unit) {
        second = content
    }

    @Composable
    override fun Cell(product: T, modifier: Modifier) {
        Column(modifier) {
            // The second slot comes first in the column, so the product appears above the screen's
            // content.
            second(product)
            first(product)
        }
    }
}

/** A row of the two slots: the second (the product) beside the first. */
class TwoSlotProductHolder<T : Product>(container: ComposeView) : SlotProductHolder<T>(container) {
    @Composable
    override fun Cell(product: T, modifier: Modifier) {
        Row(modifier) {
            // weight gives the second slot all the width left after the fixed 96dp first slot.
            Box(Modifier.weight(1f)) { second(product) }
            Box(Modifier.width(96.dp)) { first(product) }
        }
    }
}
