/*
 * Product search payload that exposes its product list and both hero ad slots through
 * ProductSearchResult and AdsSearchResult.
 */
package com.caltano.feature.products.data.graphql.moshi

import ads.AdsSearchResult
import adsearch.adsSearchResultOf
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import products.Product
import products.ProductSearchResult
import products.ProductSummary

/**
 * The ads delegate is built once, at construction. A missing hero slot becomes a GraphqlAdRefList
 * with an empty string and no refs.
 */
@JsonClass(generateAdapter = true)
data class GraphqlProductSearchResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    @Json(name = "products") val productResultWrapper: GraphqlProductResult?,
) : ProductSearchResult, AdsSearchResult by adsSearchResultOf(
    heroTopAd ?: GraphqlAdRefList("", listOf()),
    heroBottomAd ?: GraphqlAdRefList("", listOf())
) {
    /**
     * Both overrides read the same wrapper list and fall back to an empty list when "products" was
     * absent.
     */
    override val products: List<ProductSummary>
        get() = productResultWrapper?.products ?: listOf()
    override val productSummaries: List<Product>
        get() = productResultWrapper?.products ?: listOf()
}
