/*
 * Moshi model of one store's fulfillment windows, read from the JSON list deliveryWindows.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreFulfillmentWindows(
    val storeId: String,
    val type: String,
    @Json(name = "deliveryWindows") val fulfillmentWindows: List<FulfillmentWindow>
)
