/*
 * Installs one item decoration that sets offsets only for positions inside the section. The
 * lambdas are called again on every offset pass, so the section may move or change size without
 * adding the decoration again.
 */
package com.common.ui.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the two columns of a section of the list evenly: the room that two items of [itemWidth]
 * leave in a row is split into three equal gaps (left, middle, right), and half a gap goes above
 * and below each item. The section starts at [sectionStart] and holds [sectionItems] when
 * [hasSection]; [isInSection] tells its positions.
 */
fun RecyclerView.addTwoColumnEvenSpacingToSection(
    itemWidth: Int,
    sectionStart: () -> Int,
    hasSection: () -> Boolean,
    sectionItems: () -> List<*>,
    isInSection: (Int) -> Boolean,
) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Rows being removed report NO_POSITION and get no offsets.
            if (position == RecyclerView.NO_POSITION || !hasSection() || !isInSection(position)) return
            val index = position - sectionStart()
            // Leaves positions alone that isInSection accepts but that fall past the end of the
            // section's items.
            if (index !in sectionItems().indices) return
            val width = parent.width - parent.paddingLeft - parent.paddingRight
            // With 1000 px of content and items of 400 px, the gap is 200 px. Two items wider than
            // the content clamp it to 0.
            val gap = ((width - 2 * itemWidth) / 3).coerceAtLeast(0)
            val outer = gap
            val inner = gap / 2
            // Even indices form the left column. With a gap of 200, a left item gets 200 left and
            // 100 right, and a right item 100 left and 200 right, so the two inner offsets add up
            // to one full gap. The 100 above and below also add up to 200 between rows.
            if (index % 2 == 0) outRect.set(outer, inner, inner, inner) else outRect.set(inner, inner, outer, inner)
        }
    })
}
