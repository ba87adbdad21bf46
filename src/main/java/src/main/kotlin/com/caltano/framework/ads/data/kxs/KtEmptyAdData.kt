/*
 * Serializable ad value that holds only identifiers, type, version and size in points, with no
 * other content.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import uf.Ad

@Serializable
data class KtEmptyAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int,
) : Ad
