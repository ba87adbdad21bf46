package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy
import category.PreviewCategory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Graphql representation of merchandized category data.
 */
@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedCategoryData(
    @Json(name = "browseSubcategories") val browseSubcategoryIds: List<String>?,
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList,
    @Json(name = "navOptionsCategories") val navOptionsCategoryIds: List<String>?,
    val previewCategories: List<PreviewCategory>?,
    val products: GraphqlProductResult?,
    val taxonomy: GraphqlTaxonomy?,
    val claimedOffers: List<GraphqlOffer>?,
    val redeemedOffers: List<GraphqlOffer>?
)
