/*
 * Holds one delivery window, read from the deliveryWindow key, along with its fulfillments.
 * Ordering compares only the windows, so sorting arranges entries by window.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveFulfillment(
    @Json(name = "deliveryWindow")
    private val terseFulfillmentWindow: TerseFulfillmentWindow,
    private val fulfillments: List<Fulfillment>
) : Comparable<ActiveFulfillment> {
    override fun compareTo(other: ActiveFulfillment) = compareWindow(other)
    fun compareWindow(other: ActiveFulfillment) = terseFulfillmentWindow.compareTo(other.terseFulfillmentWindow)
}
