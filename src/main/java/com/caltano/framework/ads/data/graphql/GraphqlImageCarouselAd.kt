/*
 * Carousel ad implementing Ad, with optional pages plus the required ids, size, type and version.
 */
package com.caltano.framework.ads.data.graphql

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlImageCarouselAd(
    val carouselPages: List<GraphqlCarouselPage>?,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    val version: String
) : Ad
