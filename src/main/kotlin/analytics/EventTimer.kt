/*
 * Keeps the running timed events in a map keyed by id. Ending an event removes it and logs its
 * attributes plus the elapsed time.
 */
package analytics

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

/**
 * Times analytics events: [startEvent] notes when an event began and returns its id; [endEvent]
 * reports the event with its duration (in milliseconds, under the given label) to the analytics
 * log; [cancelEvent] drops it unreported.
 */
object EventTimer {
    private class Running(val name: String, val startedAt: Long, val attributes: Map<String, String>)

    /**
     * Ids start at 1 and rise with each start. Every access to the map is locked, since starts and
     * ends may come from different threads.
     */
    private val nextId = AtomicInteger()
    private val running = mutableMapOf<Int, Running>()

    fun startEvent(name: String, attributes: Map<String, String> = emptyMap()): Int {
        val id = nextId.incrementAndGet()
        synchronized(running) { running[id] = Running(name, SystemClock.elapsedRealtime(), attributes) }
        return id
    }

    /** Reports the event and returns the attributes sent, or null when no such event runs. */
    fun endEvent(name: String, id: Int, durationLabel: String): Map<String, String>? {
        val event = take(name, id) ?: return null
        // Elapsed time uses the monotonic boot clock. An event started at 1000 ms and ended at
        // 1250 ms gives "250" under durationLabel.
        val attributes = event.attributes + (durationLabel to (SystemClock.elapsedRealtime() - event.startedAt).toString())
        Log.d("Analytics", "$name $attributes")
        return attributes
    }

    fun cancelEvent(name: String, id: Int) {
        take(name, id)
    }

    private fun take(name: String, id: Int): Running? = synchronized(running) {
        // The event is removed only if both the id and the name match. A wrong name leaves it
        // running and returns null.
        running[id]?.takeIf { it.name == name }?.also { running.remove(id) }
    }
}
