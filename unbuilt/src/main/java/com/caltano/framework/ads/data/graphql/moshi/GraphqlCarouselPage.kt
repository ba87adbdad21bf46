/*
 * Pairs a carousel page's durationMs value with its GraphqlImageAsset.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlCarouselPage(
  val durationMs: Int,
  val imageAsset: GraphqlImageAsset
)
