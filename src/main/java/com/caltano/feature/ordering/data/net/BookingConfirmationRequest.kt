/*
 * Request body sending an order identifier and a booking identifier under the orderId and
 * bookingId keys.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingConfirmationRequest(
    @Json(name = "orderId")
    private val orderUuid: String,
    @Json(name = "bookingId")
    private val bookingUuid: String,
)
