/*
 * Carries a carousel ad's page list, which may be null, along with the aid, aiid, height, width,
 * type and version properties it overrides from BaseAd.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.BaseAd
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlImageCarouselAd(
  val carouselPages: List<GraphqlCarouselPage>?,
  override val aid: String,
  override val aiid: String,
  override val height: Int,
  override val width: Int,
  override val type: String,
  override val version: String
) : BaseAd
