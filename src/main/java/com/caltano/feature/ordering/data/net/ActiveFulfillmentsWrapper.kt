/*
 * Wraps the list of active fulfillments that the JSON carries under the deliveryWindows key.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveFulfillmentsWrapper(
    @Json(name = "deliveryWindows")
    private val activeFulfillments: List<ActiveFulfillment>
)
