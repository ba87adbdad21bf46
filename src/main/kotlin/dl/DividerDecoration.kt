/*
 * Draws dividers below RecyclerView rows according to view type. getItemOffsets reserves the
 * divider height under each row, and onDraw paints a rectangle into that gap. Both look up the
 * spec by the row's view type, so a type missing from the map gets neither space nor paint.
 */
package dl

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws under each row the divider that [dividers] gives for the row's view type (none when absent). */
class DividerDecoration(private val dividers: SparseArray<DividerSpec>) : RecyclerView.ItemDecoration() {

    /** A divider of [color], [height] pixels high. */
    class DividerSpec(color: Int, val height: Int = 1) {
        val paint = Paint().apply { this.color = color }
    }

    private fun specFor(view: View, parent: RecyclerView): DividerSpec? =
        parent.getChildViewHolder(view)?.itemViewType?.let { dividers.get(it) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom inset is set; for example, a spec of height 2 adds 2 px below the row,
        // and no spec adds 0.
        outRect.set(0, 0, 0, specFor(view, parent)?.height ?: 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val spec = specFor(child, parent) ?: continue
            // Adding translationY keeps the divider under a row while the row animates.
            val top = child.bottom.toFloat() + child.translationY
            // The divider spans the list's width minus its left and right padding.
            canvas.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + spec.height, spec.paint)
        }
    }
}

/** Adds the row dividers by view type. */
fun RecyclerView.applyDecorations(dividers: SparseArray<DividerDecoration.DividerSpec>) {
    addItemDecoration(DividerDecoration(dividers))
}
