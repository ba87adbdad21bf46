/*
 * Installs one RecyclerView item decoration that looks up a DividerDecoration by each row's view
 * type; a row whose type has no entry gets no offset and no divider. `getItemOffsets` reserves
 * room below the row, and `onDraw` paints the line into that room for every attached child.
 */
package com.caltano.framework.view

import android.graphics.Canvas
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.caltano.framework.view.decoration.DividerDecoration

/** Adds a divider under each row whose view type is a key of [decorations], drawn by that key's value. */
fun RecyclerView.addItemDecoration(decorations: SparseArray<DividerDecoration>) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        // A view type missing from the SparseArray gives null, which skips the row in both steps.
        private fun decorationOf(view: View, parent: RecyclerView): DividerDecoration? =
            parent.getChildViewHolder(view)?.itemViewType?.let { decorations[it] }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            decorationOf(view, parent)?.getItemOffsets(outRect)
        }

        // onDraw runs before the children are drawn, so the line sits in the reserved gap under
        // each child.
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                decorationOf(child, parent)?.drawUnder(c, parent, child)
            }
        }
    })
}
