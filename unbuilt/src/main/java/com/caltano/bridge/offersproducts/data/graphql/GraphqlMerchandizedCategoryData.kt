/*
 * Holds the data object of the merchandized category query: two ID lists, two hero ad slots,
 * preview categories, products, taxonomy, and claimed and redeemed offers.
 */
package com.caltano.bridge.offersproducts.data.graphql

import category.GraphqlCategory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy

/**
 * Only the two hero ad fields are non-null, so the adapter rejects a missing or null hero ad;
 * every other field may be null.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlMerchandizedCategoryData(
    @Json(name = "browseSubcategories")
    val browseSubcategoryIds: List<String>?,
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList,
    @Json(name = "navOptionsCategories")
    val navOptionsCategoryIds: List<String>?,
    val previewCategories: List<GraphqlCategory>?,
    val products: GraphqlProductResult?,
    val taxonomy: GraphqlTaxonomy?,
    val claimedOffers: List<GraphqlOffer>?,
    val redeemedOffers: List<GraphqlOffer>?,
)
