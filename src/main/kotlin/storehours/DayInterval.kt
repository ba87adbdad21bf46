/*
 * Holds one opening interval, read through start() and end().
 */
package storehours

import java.time.LocalTime

/** One opening interval of a store's day. */
data class DayInterval(private val start: LocalTime, private val end: LocalTime) {
    fun start(): LocalTime = start

    fun end(): LocalTime = end
}
