/*
 * Represents a carousel collection ad with a title, a subtitle and a list of carousel placements.
 * It also supplies the aid, aiid, height, width, type and version values that the Ad type
 * requires.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.Ad
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlCarouselCollectionAd(
    val title: String,
    val subtitle: String,
    val placements: List<GraphqlCarouselPlacement>,
    override val aid: String,
    override val aiid: String,
    override val height: Int,
    override val width: Int,
    override val type: String,
    override val version: String,
) : Ad
