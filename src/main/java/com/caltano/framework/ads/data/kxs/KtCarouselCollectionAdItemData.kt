/*
 * Holds one carousel placement's display time in milliseconds, nullable ad reference, id and size
 * in points.
 */
package com.caltano.framework.ads.data.kxs

import uf.CarouselPlacement
import kotlinx.serialization.Serializable

/**
 * No property has a default value.
 */
@Serializable
internal data class KtCarouselCollectionAdItemData(
    override val displayDurationMillis: Long,
    override val adRef: String?,
    override val id: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int,
) : CarouselPlacement
