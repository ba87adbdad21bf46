/*
 * A horizontal LinearLayoutManager that snaps items to the middle and marks the child closest to
 * the centre as selected whenever scrolling stops. onAttachedToWindow stores the RecyclerView,
 * adds a snap helper, registers this class as a touch listener and subscribes to the position
 * stream; onDetachedFromWindow removes the listener and the subscription. A touch-down arms a flag
 * so that only one settled position after each touch reaches callback, while positionListener
 * hears every settle. Setting a non-negative selectedPosition reads recyclerView, so it needs the
 * manager attached first.
 */
package com.caltano.fd.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import rx.addTo
import kotlin.math.abs

/**
 * A [LinearLayoutManager] modified to behave like a text-slider.
 */
class TextSliderLayoutManager(
    private val context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes),
    RecyclerView.OnItemTouchListener {

    private lateinit var recyclerView: RecyclerView
    var selectedPosition = RecyclerView.NO_POSITION
        set(value) {
            // The old item is unmarked before the field changes; a negative value only unmarks.
            setItemSelected(selectedPosition, false)
            field = value
            if (value >= 0) setItemSelected(value, true)
        }

    private val positions = PublishSubject.create<Int>()
    /**
     * While true, the filter drops emissions; ACTION_DOWN sets it false and the filter sets it
     * back after letting one position through.
     */
    private var filterSelectionCallback = true
    private val disposables = CompositeDisposable()

    var callback: ItemSelectionCallback? = null

    var positionListener: PositionListener? = null

    private var layoutCompleted = false
    /**
     * Chooses which view inside a holder gets isSelected; only this class can replace it.
     */
    var viewProvider: (RecyclerView.ViewHolder) -> View = { it.itemView }
        private set
    private var lastTouchX: Float? = null
    private var pressedView: View? = null

    /**
     * Horizontal movement below this many pixels between down and up counts as a tap.
     */
    private var touchSlop = 10f

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ) = if (orientation == HORIZONTAL) {
        super.scrollHorizontallyBy(dx, recycler, state)
    } else 0

    /** Slides the item at [position] to the middle, where the slider selects it. */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        startSmoothScroll(object : LinearSmoothScroller(context) {
            // Returns the gap between the box centre and the view centre, so the target stops
            // centred; box 0..1000 and view 700..900 give 500 - 800 = -300.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int) =
                (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }.apply { targetPosition = position })
    }

    override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {}

    /**
     * Returns true only on a tap. For example, down at x=100 and up at x=106 differ by 6, which is
     * under 10, so the child under the down point is clicked. Drags return false and scroll
     * normally.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        var onTap = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                filterSelectionCallback = false
                lastTouchX = event.x
                // Null when the press lands on empty space, in which case a tap does nothing.
                pressedView = rv.findChildViewUnder(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                val isTap = lastTouchX?.let {
                    val currentTouchX = event.x
                    val diff = abs(it - currentTouchX)
                    return@let diff < touchSlop
                } ?: false

                pressedView?.apply {
                    if (isTap) performClick()
                    onTap = isTap
                }
            }
        }

        return onTap
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onItemsChanged(recyclerView: RecyclerView) {
        super.onItemsChanged(recyclerView)

        setItemSelected(selectedPosition, false)
        selectedPosition = RecyclerView.NO_POSITION
        // Lets the first layout after the change reapply whatever selectedPosition holds then.
        layoutCompleted = false
    }

    private fun setItemSelected(position: Int, selected: Boolean) {
        if (position < 0) return
        // Null for positions not laid out, so only visible items get the flag.
        val itemView = recyclerView.findViewHolderForAdapterPosition(position)
        if (itemView != null) viewProvider(itemView).isSelected = selected
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        LinearSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnItemTouchListener(this)

        // After each touch only the first new position is passed on to the callback
        positions
                .filter {
                    // Passes one emission per touch-down; distinctUntilChanged then drops it if it
                    // equals the last position passed.
                    when (filterSelectionCallback) {
                        true -> false
                        false -> true.also { filterSelectionCallback = true }
                    }
                }
                .distinctUntilChanged()
                .subscribe { position -> callback?.onItemSelected(position) }
                .addTo(disposables)
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView.removeOnItemTouchListener(this)
        // Clearing disposes the subscription; the next attach subscribes anew.
        disposables.clear()
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        // Only the first layout after attach or an item change reapplies the selection, when
        // holders finally exist.
        if (!layoutCompleted) {
            setItemSelected(selectedPosition, true)
            layoutCompleted = true
        }
    }

    override fun onScrollStateChanged(newState: Int) {
        super.onScrollStateChanged(newState)

        if (recyclerView.childCount == 0) return
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> setItemSelected(
                selectedPosition,
                false
            )
            RecyclerView.SCROLL_STATE_IDLE -> {
                var item = RecyclerView.NO_POSITION
                val center = recyclerCenterX
                // Starting at the width means children whose centre lies farther away than that
                // are never picked; with none closer, item stays NO_POSITION.
                var min = recyclerView.width

                for (i in 0 until recyclerView.childCount) {
                    val child = recyclerView.getChildAt(i)
                    // Left 300 and right 500 give centre 400; against a centre of 500 the distance
                    // is 100.
                    val childCenter = getDecoratedLeft(child) + (getDecoratedRight(child) - getDecoratedLeft(child)) / 2
                    val distanceToCenter = abs(childCenter - center)
                    if (distanceToCenter < min) {
                        item = recyclerView.getChildAdapterPosition(child)
                        min = distanceToCenter
                    }
                }

                // The filtered stream gets the position first, then the item is marked, then the
                // unfiltered listener is told.
                positions.onNext(item)
                selectedPosition = item
                setItemSelected(selectedPosition, true)
                positionListener?.onPositionChanged(item)
            }
        }
    }

    /**
     * Receives only positions that pass the touch filter and differ from the last one delivered.
     */
    interface ItemSelectionCallback {
        fun onItemSelected(position: Int)
    }

    /** Told each position the slider settles on. */
    interface PositionListener {
        fun onPositionChanged(position: Int)
    }

    private val recyclerCenterX: Int
        get() = recyclerView.run { (right - left) / 2 }

    init {
        // Forces horizontal layout whatever the XML attributes say.
        orientation = HORIZONTAL
    }
}
