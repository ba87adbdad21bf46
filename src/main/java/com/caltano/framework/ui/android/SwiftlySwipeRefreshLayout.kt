/*
 * A swipe-to-refresh layout that takes its spinner colours from XML attributes and times
 * user-started refreshes through EventTimer. refreshWithEvent shows the spinner and opens a timed
 * event, a later setRefreshing(false) closes it with the duration label, and detaching from the
 * window cancels any event still open. refreshEventId is the shared state: non-null means an event
 * is in progress.
 */
package com.caltano.framework.ui.android

import analytics.EventTimer
import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ui.ContextColors

public class SwiftlySwipeRefreshLayout(
  context: Context,
  attrs: AttributeSet,
) : SwipeRefreshLayout(context, attrs) {
  private var refreshEventId: Int? = null
  private val screenName: String

  init {
    val a = context.theme.obtainStyledAttributes(
      attrs,
      R.styleable.SwiftlySwipeRefreshLayout,
      0,
      -1,
    )

    try {
      // A missing screen_name attribute leaves an empty string, which is still sent as the screen
      // name attribute.
      screenName = a.getString(R.styleable.SwiftlySwipeRefreshLayout_screen_name) ?: ""

      // Both colours fall back to app colour resources when the XML attribute is absent.
      setColorSchemeColors(a.getColor(
        R.styleable.SwiftlySwipeRefreshLayout_swipe_color,
        ContextColors.getColor(context,
          R.color.swipe_refresh_color
        )))
      setProgressBackgroundColorSchemeColor(a.getColor(
        R.styleable.SwiftlySwipeRefreshLayout_swipe_background_color,
        ContextColors.getColor(context,
          R.color.swipe_refresh_background
        )))
    } finally {
      // The TypedArray is recycled in finally, so it is released even if a lookup throws.
      a.recycle()
    }
  }

  private fun endRefreshEvent() {
    val eventId = refreshEventId ?: return
    EventTimer.endEvent(REFRESH_DURATION_NAME, eventId, REFRESH_DURATION_LABEL)
    refreshEventId = null
  }

  private fun startRefreshEvent(isNewUserEvent: Boolean) {
    // Only one event runs at a time: repeated calls while one is open, and calls that are not
    // user-started, start nothing.
    if (refreshEventId != null) return
    if (!isNewUserEvent) return
    refreshEventId = EventTimer.startEvent(REFRESH_DURATION_NAME, attributes = mapOf(
      SCREEN_NAME_LABEL to screenName,
      IS_REFRESH_LABEL to isNewUserEvent.toString(),
    ))
  }

  /**
   * Use this function in order to track analytics events using <screenName> param.
   * isNewUserRefresh helps to filter out analytics from non-user triggered events.
   */
  public fun refreshWithEvent(isNewUserRefresh: Boolean) {
    super.setRefreshing(true)
    startRefreshEvent(isNewUserRefresh)
  }

  override fun onDetachedFromWindow() {
    refreshEventId?.let {
      EventTimer.cancelEvent(REFRESH_DURATION_NAME, it)
    }
    super.onDetachedFromWindow()
  }

  override fun setRefreshing(refreshing: Boolean) {
    if (!refreshing) {
      endRefreshEvent()
    }
    super.setRefreshing(refreshing)
  }

  private companion object {
    private const val REFRESH_DURATION_NAME = "screen_refresh"
    private const val REFRESH_DURATION_LABEL = "refresh_duration"
    private const val SCREEN_NAME_LABEL = "screen_name"
    private const val IS_REFRESH_LABEL = "is_refresh"
  }
}
