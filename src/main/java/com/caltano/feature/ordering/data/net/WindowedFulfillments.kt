package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Windowed fulfillments for a given timeframe.
 */
@JsonClass(generateAdapter = true)
data class WindowedFulfillments(
    @Json(name = "deliveryWindow") val terseFulfillmentWindow: TerseFulfillmentWindow,
    val fulfillments: List<Fulfillment>
)
