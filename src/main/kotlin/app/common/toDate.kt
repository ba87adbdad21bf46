package app.common

import java.time.ZoneId
import java.util.Date
import lib.data.json.time.LocalDate

/** The start of this day in the device's time zone. */
fun LocalDate.toDate(): Date = Date.from(value.atStartOfDay(ZoneId.systemDefault()).toInstant())
