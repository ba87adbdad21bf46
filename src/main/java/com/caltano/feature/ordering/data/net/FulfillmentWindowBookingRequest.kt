/*
 * Moshi request body sending windowUuid under the JSON key deliveryWindowId.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FulfillmentWindowBookingRequest(
    @Json(name = "deliveryWindowId")
    val windowUuid: String
)
