/*
 * Serializable AdPlacement pairing one ad with its placement id and an optional position.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import uf.Ad
import adplacement.AdPlacement

@Serializable
data class KtAdPlacementWrapperData(
    @Polymorphic override val ad: Ad,
    override val placementId: String,
    override val position: String?
) : AdPlacement
