/*
 * Serializable CarouselCollectionAd carrying the ad's ids, type, version, title text, size in
 * points and its carousel placements.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import uf.CarouselCollectionAd
import uf.CarouselPlacement

@Serializable
data class KtCarouselCollectionAdData(
    override val placements: List<@Polymorphic CarouselPlacement>,
    override val subtitle: String,
    override val title: String,
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : CarouselCollectionAd
