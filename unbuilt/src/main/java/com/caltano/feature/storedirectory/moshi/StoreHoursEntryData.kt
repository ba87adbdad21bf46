/*
 * Holds one weekday's opening hours as StoreHours, reading the JSON keys "day" and "hours" into
 * dayOfWeek and hoursInDay.
 */
package com.caltano.feature.storedirectory.moshi

import app.domain.store.model.OpenHours
import app.domain.store.model.StoreHours
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.DayOfWeek

@JsonClass(generateAdapter = true)
data class StoreHoursEntryData (
    @Json(name = "day") override val dayOfWeek: DayOfWeek,
    @Json(name = "hours") override val hoursInDay: List<OpenHours>
) : StoreHours
