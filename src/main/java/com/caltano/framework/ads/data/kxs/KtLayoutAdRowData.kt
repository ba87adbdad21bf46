/*
 * Serializable LayoutAdRow holding one row's columns and that row's height in points.
 */
package com.caltano.framework.ads.data.kxs

import ads.LayoutAdColumn
import ads.LayoutAdRow
import kotlinx.serialization.Serializable

@Serializable
data class KtLayoutAdRowData(
  override val columns: List<LayoutAdColumn>,
  override val heightInPoints: Int,
) : LayoutAdRow
