/*
 * Holds one carousel page: how long it shows, in milliseconds, and its image asset.
 */
package com.caltano.framework.ads.data.kxs

import admodel.CarouselPage
import uf.ImageAsset
import kotlinx.serialization.Serializable

@Serializable
internal data class KtCarouselPageData(
    override val displayDurationMillis: Long,
    override val image: ImageAsset)
    : CarouselPage
