/*
 * An active fulfillment's window with its id and its start and end dates; sorting orders windows
 * by when they start.
 */
package com.caltano.feature.ordering.data.net

import app.common.model.time.DateTimeValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The short form of a fulfillment window that an active fulfillment carries: its id and its span.
 * Windows order by start, then by end.
 */
@JsonClass(generateAdapter = true)
data class TerseFulfillmentWindow(
    @Json(name = "deliveryWindowId") val id: String,
    val startDate: DateTimeValue,
    val endDate: DateTimeValue
) : Comparable<TerseFulfillmentWindow> {
    /**
     * Compares start dates first; two windows with the same start put the one that ends earlier
     * first.
     */
    override fun compareTo(other: TerseFulfillmentWindow) =
        compareValuesBy(this, other, { it.startDate }, { it.endDate })
}
