/*
 * Pairs a url string with a density string, and both are required when read through
 * GraphqlDensityJsonAdapter.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlDensity(
  val url: String,
  val density: String,
)
