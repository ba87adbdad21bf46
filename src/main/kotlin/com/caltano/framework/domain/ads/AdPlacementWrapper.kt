/*
 * A slot pairs its placement id with an AdPlacement, which carries the ad id and impression id
 * used by telemetry.
 */
package com.caltano.framework.domain.ads

/**
 * An ad as placed in one slot of a screen: the placement id of the slot and the placed ad.
 */
interface AdPlacementWrapper {
    fun getPlacementId(): String

    fun getPlacement(): AdPlacement
}

/** The ad placed in a slot, with the ids its telemetry events carry. */
interface AdPlacement {
    fun getAdId(): String

    fun getAdImpressionId(): String
}
