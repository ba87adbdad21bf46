/*
 * Maps a weekday to its list of opening spans.
 */
package domain

import java.time.DayOfWeek

/** The opening hours of one day of the week. */
interface StoreHoursEntry {
    val dayOfWeek: DayOfWeek
    val hoursInDay: List<StoreHoursOfDay>
}
