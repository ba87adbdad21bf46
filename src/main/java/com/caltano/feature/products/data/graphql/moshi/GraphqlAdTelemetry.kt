/*
 * A telemetry payload with two required string identifiers, aid and aiid, plus key/value
 * dimensions.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlAdTelemetry(
    val aid: String,
    val aiid: String,
    val dimensions: List<GraphqlAdTelemetryDimension>
)
