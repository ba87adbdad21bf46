package com.caltano.framework

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import shared.telemetry.core.logging.cancelEvent
import shared.telemetry.core.logging.endEvent
import shared.telemetry.core.logging.startEvent
import shared.ui.core.extensions.getColorCompat

/**
 * A SwipeRefreshLayout that can be styled via Swiftly theming conventions
 *
 * It also supports the `swiftly_theme_refresh_layout_screen_name` attr - setting a screen_name
 * attribute like this:
 *
 * <com.caltano.framework.SwiftlySwipeRefreshLayout
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent"
 *     android:id="@+id/swipe_refresh"
 *     app:swiftly_theme_refresh_layout_screen_name="search_screen"
 *     app:swiftly_theme_refresh_layout_color_scheme="@color/swiftly_theme_cta_primary"
 *     app:swiftly_theme_refresh_layout_screen_background_color_scheme="@color/swiftly_theme_surface_high">
 *
 * The screen_name is attached to the screen_refresh events this layout logs.
 *
 * A screen_refresh event is *not* started by calling setRefreshing(true). To track a refresh,
 * call setRefreshingTracked(true) and use setRefreshing(false) as normal to end it, like so:
 *
 * swipeRefresh.setRefreshingTracked(true)
 * fragment.viewModel.doAction().subscribe {
 *    swipeRefresh.setRefreshing(false)
 * }
 *
 */
class SwiftlySwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet)
: SwipeRefreshLayout(context, attrs) {
    private val screenName: String

    // if set, a screen_refresh event is started and will be stopped on the next
    // setRefreshing(false)
    private var pendingRefreshId: Int? = null

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SwiftlySwipeRefreshLayout,
            0, -1)
        // The TypedArray must be recycled even if a lookup throws.
        try {
            // A missing attribute yields an empty screen_name on logged events.
            screenName = a.getString(R.styleable.SwiftlySwipeRefreshLayout_swiftly_theme_refresh_layout_screen_name) ?: ""
            val color = a.getColor(
                R.styleable.SwiftlySwipeRefreshLayout_swiftly_theme_refresh_layout_color_scheme,
                getColorCompat(context, R.color.swiftly_theme_cta_primary))
            setColorSchemeColors(color)
            val bkgColor = a.getColor(
                R.styleable.SwiftlySwipeRefreshLayout_swiftly_theme_refresh_layout_screen_background_color_scheme,
                getColorCompat(context, R.color.swiftly_theme_surface_high)
            )
            setProgressBackgroundColorSchemeColor(bkgColor)
        } finally {
            a.recycle()
        }
    }

    private fun beginRefreshTracking(isRefresh: Boolean) {
        // Only one event is tracked at a time. A tracked start while one is pending is ignored,
        // and passing false starts nothing.
        if (pendingRefreshId == null && isRefresh) {
            pendingRefreshId = startEvent(
                "screen_refresh",
                attributes = mapOf(
                    "screen_name" to screenName,
                    "is_refresh" to isRefresh.toString()
                )
            )
        }
    }

    private fun endPendingRefresh() {
        pendingRefreshId?.let {
            endEvent("screen_refresh", it, "refresh_duration")
            // Clearing the id lets the next tracked refresh start a new event, and makes a
            // repeated end do nothing.
            pendingRefreshId = null
        }
    }

    /**
     * start the refreshing animation, and if `refreshing` is true, begin tracking the refresh
     * thereby ensuring that a matching setRefreshing(false) call is made
     */
    fun setRefreshingTracked(refreshing: Boolean) {
        // The spinner is always shown, even when refreshing is false; only tracking depends on the
        // flag.
        super.setRefreshing(true)
        beginRefreshTracking(refreshing)
    }

    override fun onDetachedFromWindow() {
        // An unfinished refresh is cancelled here rather than ended with a duration.
        pendingRefreshId?.let {
            // cancel event on detach from window
            cancelEvent("screen_refresh", it)
        }
        super.onDetachedFromWindow()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Only false touches tracking; setRefreshing(true) never starts an event.
        if (!refreshing) {
            endPendingRefresh()
        }
        super.setRefreshing(refreshing)
    }
}
