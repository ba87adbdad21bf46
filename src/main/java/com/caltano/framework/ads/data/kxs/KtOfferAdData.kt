package com.caltano.framework.ads.data.kxs

import admodel.OfferAdData
import kotlinx.serialization.Serializable

/**
 * Offer ad data for kotlinx serialization
 *
 * @property adId ad id
 * @property adImpressionId ad impression id
 * @property type ad type
 * @property version ad version
 * @property offerId offer id
 * @property heightInPoints ad height in points as `Int`
 * @property widthInPoints ad width in points as `Int`
 */
@Serializable
data class KtOfferAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val offerId: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int,
) : OfferAdData
