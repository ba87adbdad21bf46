/*
 * Each call keeps its own last-click time, read from the monotonic elapsed-realtime clock.
 */
package ui

import android.os.SystemClock
import android.view.View

/** A click listener that ignores clicks coming within [intervalMs] of the last one it took. */
fun View.setOnDebouncedClickListener(intervalMs: Long = 500L, action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // With 500 ms, clicks at 1000, 1300 and 1600 ms run the first and third.
        if (last == 0L || now - last >= intervalMs) {
            last = now
            action()
        }
    }
}
