/*
 * Data holder for ad telemetry with two required strings, aid and aiid, plus a list of key-value
 * dimensions.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlAdTelemetry(
    val aid: String,
    val aiid: String,
    val dimensions: List<GraphqlAdTelemetryDimension>
)
