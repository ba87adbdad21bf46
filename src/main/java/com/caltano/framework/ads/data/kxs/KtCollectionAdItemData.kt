/*
 * Holds a list placement's id, nullable ad reference and size in points, with no display duration,
 * unlike the carousel classes.
 */
package com.caltano.framework.ads.data.kxs

import ads.ListCollectionPlacement
import kotlinx.serialization.Serializable

@Serializable
internal data class KtCollectionAdItemData(
    override val adRef: String?,
    override val id: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int,
) : ListCollectionPlacement
