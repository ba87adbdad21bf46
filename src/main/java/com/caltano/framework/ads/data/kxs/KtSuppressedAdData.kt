/*
 * Serializable value that holds a suppressed ad's id, impression id, type, version and size in
 * points, and implements SuppressedAdData.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import uf.SuppressedAdData

@Serializable
data class KtSuppressedAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : SuppressedAdData
