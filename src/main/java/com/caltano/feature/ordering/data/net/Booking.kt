/*
 * Describes a booking parsed from JSON. It renames the bookingExpirationDate, deliveryWindow and
 * shopperBookingId keys to shorter properties, and only signature may be null.
 */
package com.caltano.feature.ordering.data.net

import com.shared.model.time.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Booking(
    @Json(name = "bookingExpirationDate")
    private val expirationDate: Instant,
    private val storeId: String,
    @Json(name = "deliveryWindow")
    private val fulfillmentWindow: FulfillmentWindow,
    @Json(name = "shopperBookingId")
    private val id: String,
    private val state: String,
    private val signature: String?,
    private val etag: Long,
)
