package core.base.model.store

import java.time.LocalTime

/** A store's opening hours on one day (local time of the store); [closesAt] before [opensAt] runs past midnight. */
data class DailyHours(val opensAt: LocalTime, val closesAt: LocalTime)
