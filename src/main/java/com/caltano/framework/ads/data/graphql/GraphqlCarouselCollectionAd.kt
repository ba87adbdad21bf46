/*
 * Carousel ad model with a title, a subtitle, a list of placements and a version string, and
 * overriding aid, aiid, height, width and type from Ad.
 */
package com.caltano.framework.ads.data.graphql

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlCarouselCollectionAd(
    val title: String,
    val subtitle: String,
    val placements: List<GraphqlCarouselPlacement>,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    val version: String,
) : Ad
