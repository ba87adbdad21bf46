/*
 * Moshi request body paying for an order with a window booking, which is serialized under the key
 * deliveryWindowBooking.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class WindowedFulfillmentOrderPayment(
    val amount: BigDecimal,
    @Json(name = "deliveryWindowBooking") val booking: Booking,
    val orderId: String,
    val paymentMethodId: String,
    val orderEtag: Long
)
