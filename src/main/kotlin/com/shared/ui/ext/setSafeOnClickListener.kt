/*
 * Each listener captures its own last-click time, so views throttle independently.
 */
package com.shared.ui.ext

import android.os.SystemClock
import android.view.View

/** A click listener that ignores the clicks that follow a click within [interval] ms (double taps). */
fun View.setSafeOnClickListener(interval: Long = 1000L, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // Measured from the last accepted click: with 1000 ms, clicks at 5000 and 6000 run, one at
        // 5400 does not.
        if (last == 0L || now - last >= interval) {
            last = now
            onClick(view)
        }
    }
}
