/*
 * Lays out a RecyclerView linearly and makes smooth scrolling stop with the target item centred in
 * the list.
 */
package com.caltano.framework.ui.android

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Layout manager for RecyclerViews that has a centered smooth scroller
 */
class CenterLayoutManager(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int,
  defStyleRes : Int,
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

  /**
   * Each call builds a fresh scroller aimed at the position, so centring applies to every smooth
   * scroll request.
   */
  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
    val centerSmoothScroller = CenterSmoothScroller(recyclerView.context)
    centerSmoothScroller.targetPosition = position
    startSmoothScroll(centerSmoothScroller)
  }

  private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
      // The offset is the gap between the two midpoints, and snapPreference is ignored. For
      // example, view 100..200 and box 0..1000 give 500 - 150 = 350.
      val viewMiddle = viewStart + (viewEnd - viewStart) / 2
      val boxMiddle = boxStart + (boxEnd - boxStart) / 2
      return boxMiddle - viewMiddle
    }
  }

}
