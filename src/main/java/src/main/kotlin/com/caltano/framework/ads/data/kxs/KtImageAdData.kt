/*
 * Carries an image ad's identifiers, type, version, image asset, rounding flag and size in points
 * as a value that kotlinx.serialization can encode and decode.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import uf.ImageAd
import uf.ImageAsset

@Serializable
data class KtImageAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val image: ImageAsset,
    override val isRounded: Boolean,
    override val heightInPoints: Int,
    override val widthInPoints: Int,
) : ImageAd
