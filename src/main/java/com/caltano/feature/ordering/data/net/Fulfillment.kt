/*
 * Describes one fulfillment of an order, together with its discrepancies, as read from JSON by a
 * generated Moshi adapter.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON keys fulfillmentId and fulfillmentStatus map to id and status, and every property is
 * required and non-null.
 */
@JsonClass(generateAdapter = true)
data class Fulfillment(
    val orderId: String,
    val invoiceId: String,
    val storeId: String,
    @Json(name = "fulfillmentId") val id: String,
    @Json(name = "fulfillmentStatus") val status: String,
    val discrepancies: List<FulfillmentDiscrepancy>,
    val hasDiscrepancies: Boolean,
    val storeTransactionNumber: Int
)
