package com.caltano.framework.ads.data.kxs

import ads.ListCollectionPlacement
import kotlinx.serialization.Serializable

/**
 * List collection ad item data for kotlinx serialization
 *
 * @property adRef reference to the ad object, may be null
 * @property id item id
 * @property heightInPoints ad height in points as `Int`
 * @property widthInPoints ad width in points as `Int`
 */
@Serializable
data class KtListCollectionAdItemData(
    override val adRef: String?,
    override val id: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : ListCollectionPlacement
