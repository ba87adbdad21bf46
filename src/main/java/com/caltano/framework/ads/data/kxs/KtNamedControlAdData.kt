package com.caltano.framework.ads.data.kxs

import admodel.NamedControlAdData
import kotlinx.serialization.Serializable

/**
 * Named control ad data for kotlinx serialization
 *
 * @property adId ad id
 * @property adImpressionId ad impression id
 * @property type ad type
 * @property version ad version
 * @property control control name
 * @property title ad title
 * @property heightInPoints ad height in points as `Int`
 * @property widthInPoints ad width in points as `Int`
 */
@Serializable
data class KtNamedControlAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val control: String,
    override val title: String?,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : NamedControlAdData
