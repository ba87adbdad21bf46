/*
 * Records one difference between the product ordered and the one delivered, decoded from JSON by a
 * generated Moshi adapter.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Quantities arrive as JSON numbers read into Double, the delivered PLU is exposed as pluActual,
 * and any missing field fails decoding.
 */
@JsonClass(generateAdapter = true)
data class FulfillmentDiscrepancy(
    val substitutionId: String,
    val pluWanted: String,
    @Json(name = "quantityWanted") val quantityWantedDouble: Double,
    @Json(name = "quantityWantedMin") val quantityWantedMinDouble: Double,
    @Json(name = "pluDelivered") val pluActual: String,
    @Json(name = "quantityDelivered") val quantityDeliveredDouble: Double,
    val substitutionType: String,
    val substitutionStatus: String
)
