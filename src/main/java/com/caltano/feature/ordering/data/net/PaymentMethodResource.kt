/*
 * Moshi model of a stored payment method; the JSON key paymentMethodUuId fills paymentUuid, and
 * paymentMethodStatus stays an unparsed string.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethodResource(
    @Json(name = "paymentMethodUuId") val paymentUuid: String,
    val paymentProvider: PaymentProvider,
    val nickName: String,
    val paymentMethodStatus: String
)
