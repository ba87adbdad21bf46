/*
 * Pairs a day-of-week string with an hours string; neither has a default.
 */
package com.caltano.fd.data.compat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyCurrentHours(val dayOfWeek: String, val hours: String)
