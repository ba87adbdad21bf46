/*
 * Holds the paint and height of one divider for addItemDecoration. The offset step reserves HEIGHT
 * pixels under a row, and the draw step fills exactly that strip, inset by the list's horizontal
 * padding.
 */
package com.caltano.framework.view.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A one-pixel line of [color] under each row it is given (see addItemDecoration). */
class DividerDecoration(color: Int) {
    private val paint = Paint().apply { this.color = color }

    fun getItemOffsets(outRect: Rect) {
        outRect.bottom = HEIGHT
    }

    fun drawUnder(canvas: Canvas, parent: RecyclerView, child: View) {
        // Adding translationY keeps the line under the row while the row animates, for example
        // during an item move.
        val bottom = child.bottom.toFloat() + child.translationY
        canvas.drawRect(parent.paddingLeft.toFloat(), bottom, (parent.width - parent.paddingRight).toFloat(), bottom + HEIGHT, paint)
    }

    private companion object {
        const val HEIGHT = 1
    }
}
