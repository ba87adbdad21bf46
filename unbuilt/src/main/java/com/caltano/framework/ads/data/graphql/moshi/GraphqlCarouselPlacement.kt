/*
 * Describes a carousel placement: its size, id, display duration and an optional adRef.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlCarouselPlacement(
  val displayDurationMs: Int,
  val adRef: String?,
  val height: Int,
  val id: String,
  val width: Int
)
