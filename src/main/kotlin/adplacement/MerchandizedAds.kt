/*
 * Keeps a category's cached placements and delegates ad lookup to an AdsSearchResult built from
 * them.
 */
package adplacement

import ads.AdsSearchResult

/** The hero ads of a cached category: its placements, and their ads looked up by id. */
class MerchandizedAds private constructor(
    val placements: List<AdPlacement>,
    ads: AdsSearchResult,
) : AdsSearchResult by ads {
    companion object {
        /**
         * Ads are taken in the order of adList, so the ads list and lookups follow placement
         * order.
         */
        fun from(adList: List<AdPlacement>, heroTopAdRef: String, heroBottomAdRef: String) =
            MerchandizedAds(adList, AdsSearchResult.of(adList.map { it.ad }, heroTopAdRef, heroBottomAdRef))
    }
}
