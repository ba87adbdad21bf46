package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass
import ads.Ad

/**
 * A rounded image carousel ad.
 */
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
    val version: String,
) : Ad
