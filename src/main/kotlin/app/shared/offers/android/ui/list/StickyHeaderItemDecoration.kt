/*
 * Draws a copy of the current section header over the top of the list once the real header row
 * scrolls away, and turns taps on that copy into header clicks. Each frame, onDrawOver works out
 * headerShown, then binds, measures, lays out and draws the cached header view. The touch listener
 * reads the same two fields, so a tap counts only after a frame has drawn the copy.
 */
package app.shared.offers.android.ui.list

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the list's current header row (the "sort by" row) drawn at the top while the rows under it
 * scroll; a tap on the drawn header goes to [StickyHeaderInterface.onHeaderClicked].
 */
class StickyHeaderItemDecoration(recyclerView: RecyclerView, private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    /**
     * Implemented by the adapter: which rows are headers, which header owns a row, how to fill and
     * inflate the header, and what a tap on it does.
     */
    interface StickyHeaderInterface {
        fun isHeader(position: Int): Boolean
        fun getHeaderPositionForItem(position: Int): Int
        fun bindHeaderData(header: View, headerPosition: Int)
        fun onHeaderClicked(view: View)
        fun getHeaderLayout(position: Int): Int
    }

    /**
     * Inflated on the first frame that needs it and reused for every header after that; only
     * bindHeaderData changes its contents.
     */
    private var header: View? = null
    /**
     * Set on each draw; while false, taps go through to the rows.
     */
    private var headerShown = false

    init {
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // With no header drawn, the event is left to the rows.
                val shown = header?.takeIf { headerShown } ?: return false
                // The copy sits at 0,0, so a lift within its height lands on it; returning true
                // takes the event away from the row beneath.
                if (e.action == MotionEvent.ACTION_UP && e.y <= shown.height) {
                    listener.onHeaderClicked(shown)
                    return true
                }
                return false
            }
        })
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // An empty list draws nothing.
        val top = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(top)
        // A row being removed or not yet bound has no position, so the frame is skipped and
        // headerShown keeps its last value.
        if (topPosition == RecyclerView.NO_POSITION) return
        // NO_POSITION from the listener means the top row has no header, which hides the copy.
        val headerPosition = listener.getHeaderPositionForItem(topPosition)
        // Only once the header row itself has scrolled off does its copy stay at the top.
        headerShown = headerPosition != RecyclerView.NO_POSITION && (headerPosition < topPosition || top.top < 0)
        // Example: row 5 at the top under header 2 shows the copy; header 2 itself at the top with
        // top -12 shows it; at top 0 the real row is fully visible and no copy is drawn.
        if (!headerShown) return
        // getHeaderLayout is called only here, with the position of the first header drawn.
        val view = header ?: LayoutInflater.from(parent.context).inflate(listener.getHeaderLayout(headerPosition), parent, false).also { header = it }
        listener.bindHeaderData(view, headerPosition)
        // Width is exactly the list's and height unbounded, then narrowed by the header's layout
        // params, so a wrap_content header takes its natural height.
        val width = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        view.measure(ViewGroup.getChildMeasureSpec(width, 0, view.layoutParams.width), ViewGroup.getChildMeasureSpec(height, 0, view.layoutParams.height))
        // Laid out at the list's top-left every frame; the tap test relies on this position.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // Drawn onto the list's canvas after the rows, so it covers the top rows.
        canvas.save()
        view.draw(canvas)
        canvas.restore()
    }
}
