package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass

/**
 * A product summary paired with its ad telemetry.
 */
@JsonClass(generateAdapter = true)
data class GraphqlWithAdTelemetry(val adTelemetry: GraphqlAdTelemetry, val product: GraphqlProductSummary)
