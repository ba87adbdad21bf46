/*
 * Holds the decoded loyalty GraphQL response and presents it as both a loyalty search result and
 * an ads search result. The two hero ad slots are merged into one ad source when the object is
 * built, and the search id, query and ad lookups are delegated to it. That initializer reads
 * `summary`, which works because constructor properties are assigned before the body runs.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import loyalty.IssuedRewardItem
import loyalty.LoyaltySearchResult
import loyalty.LoyaltySummaryInfo
import adsearch.adsSearchResultOf
import ads.Ad
import ads.AdsSearchResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlLoyaltyDataQueryResponseData(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    @Json(name = "loyaltySummary") val gqlLoyaltySummary: GraphqlLoyaltySummary?,
    @Json(name = "loyaltyCard") val gqlLoyaltyCard: GraphqlLoyaltyCard?,
    @Json(name = "availableLoyaltyRewards") override val availableRewards: List<GraphqlReward>,
    @Json(name = "issuedLoyaltyRewards") val gqlIssuedRewards: List<GraphqlIssuedReward> = emptyList()
): LoyaltySearchResult, AdsSearchResult {
    // Missing hero ads fall back to an empty ad list
    private val adSources = adsSearchResultOf(
        heroTopAd ?: GraphqlAdRefList("", emptyList()),
        heroBottomAd ?: GraphqlAdRefList("", emptyList())
    )
    // Issued rewards of the response followed by those of the summary
    private val issuedRewardItems: List<IssuedRewardItem> = gqlIssuedRewards + summary.items

    /**
     * Search id and query come from the merged hero ad source, not from any loyalty field.
     */
    override fun getSearchId() = adSources.getSearchId()
    override fun getSearchQuery() = adSources.getSearchQuery()

    /**
     * Computed on every read, so an absent summary always yields a fresh empty summary instead of
     * null.
     */
    override val summary: LoyaltySummaryInfo
        get() = gqlLoyaltySummary ?: LoyaltySummaryInfo.empty()
    override val ads: List<Ad>
        get() = adSources.ads
    /**
     * Looks the id up only among the two hero ad lists merged in adSources.
     */
    override fun getAd(adId: String) = adSources.getAd(adId)
}
