/*
 * Keeps at most one SpacingDecoration on a list by removing earlier ones before adding the new
 * one.
 */
package viewutil

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Puts [spacing] pixels between the items of the list, in place of the spacing set before. */
fun RecyclerView.addSpacing(spacing: Int) {
    // Walking backwards keeps removals from shifting the indexes still to visit.
    for (index in itemDecorationCount - 1 downTo 0) {
        if (getItemDecorationAt(index) is SpacingDecoration) removeItemDecorationAt(index)
    }
    addItemDecoration(SpacingDecoration(spacing))
}

private class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The first item, and a view with no adapter position, gets no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            // Only a vertical LinearLayoutManager spaces by top; any other layout manager, or
            // none, spaces by left.
            val vertical = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL
            if (vertical) outRect.top = spacing else outRect.left = spacing
        }
    }
}
