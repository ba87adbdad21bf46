/*
 * Sets pull-to-refresh spinners from the presenter's state; the tracked variant also starts a
 * timed refresh event when the spinner is shown.
 */
package com.caltano.fd.deals

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout

/** Shows or hides the refresh spinner as the presenter's refresh state says. */
fun SwipeRefreshLayout.updateRefreshing(refreshing: Boolean) {
    isRefreshing = refreshing
}

/**
 * The refresh spinner, tracked: showing it starts the timed refresh event (a refresh the shopper
 * asked for), hiding it ends that event.
 */
var SwiftlySwipeRefreshLayout.isRefreshingTracked: Boolean
    get() = isRefreshing
    set(value) {
        // True goes through refreshWithEvent(true) rather than the plain setter; false only clears
        // the spinner.
        if (value) refreshWithEvent(true) else isRefreshing = false
    }
