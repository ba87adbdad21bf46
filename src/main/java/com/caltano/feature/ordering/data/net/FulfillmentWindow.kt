/*
 * Describes a delivery time window, with the deadline for ordering into it, as read from JSON.
 */
package com.caltano.feature.ordering.data.net

import app.common.model.time.DateTimeValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The key deliveryWindowId maps to id, the three dates go through whatever adapter Moshi resolves
 * for DateTimeValue, and state stays a raw string.
 */
@JsonClass(generateAdapter = true)
data class FulfillmentWindow(
    @Json(name = "deliveryWindowId") val id: String,
    @Json(name = "endDate") val endDate: DateTimeValue,
    @Json(name = "orderByDate") val orderByDate: DateTimeValue,
    @Json(name = "startDate") val startDate: DateTimeValue,
    val state: String
)
