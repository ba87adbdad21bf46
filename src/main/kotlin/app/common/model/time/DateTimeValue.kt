/*
 * Wraps an OffsetDateTime so timestamps read from JSON can be compared and sorted as one type.
 */
package app.common.model.time

import java.time.OffsetDateTime

/** A date and time with its offset, as the ordering server writes it (ISO-8601, e.g. `2024-05-01T10:00:00-07:00`). */
data class DateTimeValue(val value: OffsetDateTime) : Comparable<DateTimeValue> {
    /**
     * Compares the instant first, so 10:00 at -07:00 sorts after 12:00 at -04:00.
     */
    override fun compareTo(other: DateTimeValue): Int = value.compareTo(other.value)
}
