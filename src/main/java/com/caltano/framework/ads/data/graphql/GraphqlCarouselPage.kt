/*
 * Carousel page pairing an integer duration with a GraphqlImageAsset.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlCarouselPage(
  val durationMs: Int,
  val imageAsset: GraphqlImageAsset,
)
