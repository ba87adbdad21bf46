/*
 * A LinearLayoutManager fixed to horizontal that also handles touches on its RecyclerView. When
 * scrolling stops it picks the child nearest the list's center, marks that child's view as
 * selected, and reports its position. Q0 stores the RecyclerView, registers the touch listener and
 * subscribes to positions. S0 undoes this and disposes the subscription, so recyclerView is usable
 * only between the two calls. touchEnabled links touch and reporting: ACTION_DOWN clears it, and
 * the predicate in Q0 lets a value through only while it is false, setting it back to true.
 */
package com.caltano.feature.offers.ui.android.rx

import am.DisposableExtensions
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.h_2
import kotlin.math.abs
import sq.b_2
import xp.a_2

class TextSliderLayoutManager(
	private val context: Context,
	attrs: AttributeSet?,
	defStyleAttr: Int,
	defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes), RecyclerView.OnItemTouchListener {

	private lateinit var recyclerView: RecyclerView
	private var lastTouchX: Float? = null
	/**
	 * This is the horizontal travel in pixels below which an up event counts as a tap. For
	 * example, down at 100 and up at 106 is a travel of 6, which is under 10, so it counts.
	 */
	private var swipeThreshold = 10f
	/**
	 * The selected state is applied to the view this returns, which by default is the whole item
	 * view.
	 */
	private var viewExtractor: (RecyclerView.ViewHolder) -> View = { it.itemView }
	private val snapHelper: h_2 = h_2()
	private val positions: b_2<Int> = b_2.z0()
	private val disposables = a_2()
	private var touchedView: View? = null
	private var onPositionSelectedListener: OnPositionSelectedListener? = null

	fun setOnPositionSelectedListener(onPositionSelectedListener: OnPositionSelectedListener?) {
		this.onPositionSelectedListener = onPositionSelectedListener
	}

	init {
		K2(HORIZONTAL)
	}

	override fun Q0(view: RecyclerView) {
		super.Q0(view)
		recyclerView = view
		snapHelper.b(recyclerView)
		recyclerView.k(this)
		val positionDisposable = positions
			.B { position ->
				// a position only gets through once after a touch started the scroll
				if (this.touchEnabled) {
					false
				} else {
					this.touchEnabled = true
					true
				}
			}
			.o()
			.k0 {
				this.onPositionSelectedListener?.onPositionSelected(it)
			}
		DisposableExtensions.addTo(positionDisposable, disposables)
	}

	override fun S0(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
		super.S0(view, recycler)
		snapHelper.b(null)
		recyclerView.f1(this)
		disposables.e()
	}

	/**
	 * This clears the highlight and resets the stored selection, so the next i1 does not reapply a
	 * stale position.
	 */
	override fun c1(recyclerView: RecyclerView) {
		super.c1(recyclerView)
		setItemSelected(selectedPosition, false)
		selectedPosition = -1
		selectionPending = false
	}

	/**
	 * -1 means no selection. The setter always unmarks the old position's view before storing the
	 * new one.
	 */
	var selectedPosition: Int = -1
		set(position) {
			setItemSelected(field, false)
			field = position
			if (position >= 0) {
				setItemSelected(position, true)
			}
		}

	private fun setItemSelected(position: Int, isSelected: Boolean) {
		// There is nothing to mark when nothing is selected.
		if (position < 0) {
			return
		}
		val viewHolder = recyclerView.a0(position)
		// When a0 returns no holder, no view's state changes.
		viewHolder?.let {
			viewExtractor(it).isSelected = isSelected
		}
	}

	override fun h(rv: RecyclerView, e: MotionEvent): Boolean {
		when (e.action) {
			MotionEvent.ACTION_DOWN -> {
				touchEnabled = false
				lastTouchX = e.x
				touchedView = rv.T(e.x, e.y)
			}
			MotionEvent.ACTION_UP -> {
				val x = e.x
				// Without a recorded down event this is false, so no click fires.
				val deltaXIsLow = lastTouchX?.let { abs(it - x) < swipeThreshold } ?: false
				// A null touchedView falls through to return false.
				touchedView?.let {
					if (deltaXIsLow) {
						it.performClick()
					}
					// The click only fires after a short movement, which also returns true.
					return deltaXIsLow
				}
			}
			else -> return false
		}
		return false
	}

	override fun l(disallowIntercept: Boolean) {}

	override fun c(rv: RecyclerView, e: MotionEvent) {}

	override fun H1(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
		// Scrolling is passed to super only when x2() equals HORIZONTAL; otherwise it consumes
		// nothing.
		return if (x2() == HORIZONTAL) {
			super.H1(dx, recycler, state)
		} else {
			0
		}
	}

	/**
	 * This becomes true after the first i1, so the stored selection is pushed to views only on the
	 * first layout after a reset.
	 */
	private var selectionPending = false

	override fun i1(state: RecyclerView.State?) {
		super.i1(state)
		if (!selectionPending) {
			setItemSelected(selectedPosition, true)
			selectionPending = true
		}
	}

	override fun o1(state: Int) {
		super.o1(state)
		val childCount = recyclerView.childCount
		if (childCount == 0) {
			return
		}
		val stateFinal = state == RecyclerView.SCROLL_STATE_IDLE
		val stateSettling = state == RecyclerView.SCROLL_STATE_SETTLING
		val stateDragging = state == RecyclerView.SCROLL_STATE_DRAGGING
		// While the list is moving, the old highlight is removed.
		if ((stateSettling) || (stateDragging)) {
			setItemSelected(selectedPosition, false)
		} else if (stateFinal) {
			// pick the child whose center is nearest to the center of the list
			val centerViewX = centerX
			// bestDiff starts at the list width, so only a child centered closer than that can
			// win. With a center of 540 and child centers of 300, 520 and 760, the distances are
			// 240, 20 and 220, so the 520 child wins.
			var bestDiff = recyclerView.width
			var position = -1
			for (i in 0 until recyclerView.childCount) {
				val currentChild = recyclerView.getChildAt(i)
				// A child's center is the midpoint of d0 and g0. For example, 400 and 640 give
				// 520.
				val childCenterX = d0(currentChild) + (g0(currentChild) - d0(currentChild)) / 2
				val newDiff = abs(childCenterX - centerViewX)
				if (newDiff < bestDiff) {
					position = recyclerView.h0(currentChild)
					bestDiff = newDiff
				}
			}
			// The position is pushed to the stream before selectedPosition changes, and reaching
			// the listener is left to the predicate in Q0.
			positions.f(position)
			selectedPosition = position
			setItemSelected(selectedPosition, true)
		}
	}

	private val centerX: Int
		get() {
			// This is the center in list coordinates. For example, left 0 and right 1080 give
			// 540.
			return (recyclerView.right - recyclerView.left) / 2
		}

	/**
	 * This starts true, so positions pushed before any touch down are held back by the predicate.
	 */
	private var touchEnabled = true

	interface OnPositionSelectedListener {
		fun onPositionSelected(selectedPosition: Int)
	}
}
