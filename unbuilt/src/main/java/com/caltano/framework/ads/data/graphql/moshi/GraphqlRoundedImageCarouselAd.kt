/*
 * Carousel ad model for Moshi codegen, with a display duration, image list and optional page list;
 * carouselPages is the only nullable property.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlRoundedImageCarouselAd(
    val displayDurationMs: Int,
    val carousel: List<GraphqlImageAsset>,
    val carouselPages: List<GraphqlCarouselPage>?,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    override val version: String
) : Ad
