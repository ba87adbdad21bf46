/*
 * Carries four required strings: backgroundColor, imageDensity, purpose and url, read by
 * GraphqlImageJsonAdapter.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlImage(
  val backgroundColor: String,
  val imageDensity: String,
  val purpose: String,
  val url: String,
)
