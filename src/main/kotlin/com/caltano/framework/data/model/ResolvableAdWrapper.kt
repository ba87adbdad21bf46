/*
 * Wraps one placement of an ad list together with the whole list and an offer map, so a view can
 * follow `adRef` links inside the list and look up offers without other lookups. The companion's
 * `from` picks the root placement and refuses an empty ad. `resolve` then moves to another
 * placement of the same list by copying the wrapper, so the list and offers stay shared.
 */
package com.caltano.framework.data.model

import ads.Ad
import com.caltano.framework.ads.data.graphql.GraphqlEmptyAd
import com.caltano.framework.ads.data.graphql.GraphqlOfferAd
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import lh.Offer

/**
 * One placed ad of an ad list, with what it refers to: the other placements of its list (a layout
 * column's or a carousel page's `adRef` names one of them by its placement id) and the offers that
 * offer ads name by id.
 */
data class ResolvableAdWrapper(
    val placement: GraphqlAdWithPlacement,
    private val adList: List<GraphqlAdWithPlacement>,
    private val offers: Map<String, Offer>,
) {
    val ad: Ad get() = placement.ad

    val placementId: String get() = placement.placementId

    /** The placement of the same list that [adRef] names, or null when the list has none. */
    fun resolve(adRef: String?): ResolvableAdWrapper? =
        adList.firstOrNull { it.placementId == adRef }?.let { copy(placement = it) }

    /** The offer that this ad shows, when it is an offer ad whose offer is known. */
    fun offer(): Offer? = (ad as? GraphqlOfferAd)?.let { offers[it.offerId] }

    companion object {
        /**
         * The ad of [adList] that its `adRef` names (else its first placement), or null when the
         * list is empty or holds only an empty ad.
         */
        fun from(adList: GraphqlAdRefList, offers: Map<String, Offer>): ResolvableAdWrapper? =
            from(adList.adRef, adList.adList, offers)

        fun from(adRef: String?, adList: List<GraphqlAdWithPlacement>, offers: Map<String, Offer>): ResolvableAdWrapper? {
            // For adRef "b" and placements a, b, the root is b. An adRef that no placement has, or
            // a null one, falls back to the first placement. An empty list gives null.
            val root = adList.firstOrNull { it.placementId == adRef } ?: adList.firstOrNull() ?: return null
            // Only the root is checked for an empty ad; placements reached later through resolve
            // are not.
            if (root.ad is GraphqlEmptyAd) return null
            return ResolvableAdWrapper(root, adList, offers)
        }
    }
}
