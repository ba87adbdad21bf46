/*
 * Pairs one string key with one string value, and Moshi builds an adapter for it.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlAdTelemetryDimension(
    val key: String,
    val value: String
)
