/*
 * Pairs a product summary with its ad telemetry, and both are required when Moshi decodes it.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlWithAdTelemetry(
    val adTelemetry: GraphqlAdTelemetry,
    val product: GraphqlProductSummary,
)
