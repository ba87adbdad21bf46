/*
 * Holds one layout ad's identifiers, type, version, size in points and its rows as a
 * kotlinx-serializable LayoutAd value.
 */
package com.caltano.framework.ads.data.kxs

import ads.LayoutAd
import ads.LayoutAdRow
import kotlinx.serialization.Serializable

@Serializable
data class KtLayoutAdData(
  override val adId: String,
  override val adImpressionId: String,
  override val type: String,
  override val version: String,
  override val rows: List<LayoutAdRow>,
  override val heightInPoints: Int,
  override val widthInPoints: Int,
) : LayoutAd
