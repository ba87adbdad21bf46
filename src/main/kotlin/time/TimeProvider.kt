/*
 * Gives the current instant from the system clock.
 */
package time

import java.time.Instant

/** The current time, as events record it. */
object TimeProvider {
    fun now(): Instant = Instant.now()
}
