/*
 * Moshi request body paying for an order; paymentUuid goes out as paymentMethodId, alongside the
 * amount and the order's etag.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class SwiftLaneOrderPayment(
    val orderId: String,
    @Json(name = "paymentMethodId") val paymentUuid: String,
    val amount: BigDecimal,
    val orderEtag: Long
)
