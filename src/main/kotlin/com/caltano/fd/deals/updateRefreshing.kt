package com.caltano.fd.deals

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Shows or hides the refresh spinner as the presenter's refresh state says. */
fun SwipeRefreshLayout.updateRefreshing(refreshing: Boolean) {
    isRefreshing = refreshing
}
