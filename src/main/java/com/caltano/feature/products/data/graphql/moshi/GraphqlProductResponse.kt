package com.caltano.feature.products.data.graphql.moshi

import ads.AdsSearchResult
import adsearch.adsSearchResultOf
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import product.ProductModel
import products.ProductSource

/**
 * A hero ad that is absent becomes an empty list with an empty ad ref. This means the ad
 * search result always has both a top and a bottom slot.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlProductResponse(
    // Top hero ad
    val heroTopAd: GraphqlAdRefList?,
    // Bottom hero ad
    val heroBottomAd: GraphqlAdRefList?,
    // Product data
    @Json(name = "product") val productById: GraphqlProduct?
) : ProductSource, AdsSearchResult by adsSearchResultOf(
    heroTopAd = heroTopAd ?: GraphqlAdRefList(adRef = "", adList = emptyList()),
    heroBottomAd = heroBottomAd ?: GraphqlAdRefList(adRef = "", adList = emptyList())
) {
    /**
     * This throws IllegalStateException when "product" was absent or null. Call it only when a
     * product is known to be present.
     */
    override fun product(): ProductModel = checkNotNull(this.productById)
}
