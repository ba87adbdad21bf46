/*
 * Holds a carousel ad's identifiers, pages, rounding flag and point dimensions as a
 * kotlinx.serialization data class.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import admodel.CarouselAdData
import admodel.CarouselPage

/**
 * Every property overrides CarouselAdData, so callers can depend on that interface rather than
 * this class.
 */
@Serializable
data class KtImageCarouselAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val carouselPages: List<CarouselPage>,
    override val isRounded: Boolean,
    override val heightInPoints: Int,
    override val widthInPoints: Int,
) : CarouselAdData
