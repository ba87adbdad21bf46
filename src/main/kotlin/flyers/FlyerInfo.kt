/*
 * Describes the flyer data the home screen needs. Two extensions widen the optional run days into
 * date-times: startDate is midnight at the start of validFrom, and endDate is the last nanosecond
 * of validTo. The run therefore covers both whole days, and each result is null when its day is
 * unknown.
 */
package flyers

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/** A weekly-ad flyer as the home screen shows and opens it. */
interface FlyerInfo {
    fun id(): String

    fun title(): String

    fun imageUrl(): String

    /** The merchant that publishes the flyer, if the flyer data names one. */
    fun merchantId(): String?

    fun description(): String

    /** The first day of the flyer's run, if known. */
    fun validFrom(): LocalDate?

    /** The last day of the flyer's run, if known. */
    fun validTo(): LocalDate?
}

/** When the flyer's run starts: the start of its first day. */
fun FlyerInfo.startDate(): LocalDateTime? = validFrom()?.atStartOfDay()

/** When the flyer's run ends: the end of its last day. */
fun FlyerInfo.endDate(): LocalDateTime? = validTo()?.atTime(LocalTime.MAX)
