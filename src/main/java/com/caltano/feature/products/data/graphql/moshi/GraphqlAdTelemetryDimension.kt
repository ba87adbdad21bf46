/*
 * A single required key and value string pair within ad telemetry.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlAdTelemetryDimension(
    val key: String,
    val value: String
)
