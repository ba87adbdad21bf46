/*
 * Draws sticky headers. After the list draws, `onDrawOver` finds the header of the first visible
 * row, binds and lays out one cached header view, and draws it over the top edge, shifted up when
 * the next header row reaches it. `drawnBottom` records how far the drawn header reaches, so the
 * touch listener can claim touches in that strip and report taps to the callback. The Callback
 * supplies header positions, layouts and data. The header view is inflated once per layout id and
 * reused across frames.
 */
package com.common.ui.recycler.header

import android.graphics.Canvas
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Sticky headers: once a header row has scrolled above the top of the list, a copy of it stays
 * drawn at the top (pushed up by the next header) and a tap on it goes to
 * [Callback.onHeaderClicked].
 */
class DecorationHelper(recyclerView: RecyclerView, private val callback: Callback) : RecyclerView.ItemDecoration() {

    /**
     * Positions are adapter positions; getHeaderPositionForItem returns -1 for an item that has no
     * header, which draws nothing.
     */
    interface Callback {
        fun isHeader(itemPosition: Int): Boolean
        fun onHeaderClicked(view: View)
        fun bindHeaderData(header: View, headerPosition: Int)
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
    }

    /**
     * The reused header view; it is replaced only when a different layout id is requested.
     */
    private var header: View? = null
    private var headerLayout = 0
    /** The bottom of the drawn sticky header, or 0 when none is drawn. */
    private var drawnBottom = 0

    init {
        // Only a completed single tap makes the detector return true, so a gesture that moves past
        // tap range does not count as a click.
        val taps = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent) = true
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val shown = header ?: return false
                // Touches below the drawn strip, or any touch when the last frame drew no header,
                // pass to the list as usual.
                if (drawnBottom <= 0 || e.y > drawnBottom) return false
                if (taps.onTouchEvent(e)) callback.onHeaderClicked(shown)
                // Returning true claims the whole gesture, so its later events arrive in
                // onTouchEvent and rows under the header never see them.
                return true
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                val shown = header ?: return
                // Receives the rest of a claimed gesture; the up event completes the tap and fires
                // the click.
                if (taps.onTouchEvent(e)) callback.onHeaderClicked(shown)
            }
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Reset first, so every early return below leaves touches unclaimed until a header is
        // drawn again.
        drawnBottom = 0
        val top = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(top)
        if (topPosition == RecyclerView.NO_POSITION) return
        val headerPosition = callback.getHeaderPositionForItem(topPosition)
        // The header row itself still shows from its top: nothing to pin.
        if (headerPosition == -1 || (headerPosition == topPosition && top.top >= 0)) return
        val view = headerView(parent, headerPosition)
        callback.bindHeaderData(view, headerPosition)
        // The header takes the list's exact width and as much height as its content needs.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // The next header pushes this one up as it reaches it.
        var offset = 0
        for (index in 1 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            // Only a header row whose top is inside the pinned header moves it. With a 100 px
            // header and the next header at top 60, the offset is -40, and the pinned one shows
            // its lower 60 px.
            if (position != RecyclerView.NO_POSITION && callback.isHeader(position) && child.top < view.height) {
                offset = child.top - view.height
                break
            }
        }
        c.save()
        c.translate(0f, offset.toFloat())
        view.draw(c)
        c.restore()
        // In that example drawnBottom is 60, so touches are claimed only over the visible part.
        drawnBottom = view.height + offset
    }

    private fun headerView(parent: RecyclerView, headerPosition: Int): View {
        val layout = callback.getHeaderLayout(headerPosition)
        // Inflation happens only when the layout changes; otherwise the same view is rebound and
        // drawn again each frame.
        header?.takeIf { layout == headerLayout }?.let { return it }
        headerLayout = layout
        return LayoutInflater.from(parent.context).inflate(layout, parent, false).also {
            // Inflating with the list as parent but without attaching gives the root layout params
            // from the list. The fallback covers a root that still has none.
            it.layoutParams = it.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            header = it
        }
    }
}
