/*
 * Carousel placement with integer display duration, height and width, a required id, and an adRef
 * that may be null.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlCarouselPlacement(
  val displayDurationMs: Int,
  val adRef: String?,
  val height: Int,
  val id: String,
  val width: Int,
)
