/*
 * Serializable LayoutAdColumn with a width in points and an ad reference that may be null.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import ads.LayoutAdColumn

@Serializable
data class KtLayoutAdColumnData(
    override val adRef: String?,
    override val widthInPoints: Int
) : LayoutAdColumn
