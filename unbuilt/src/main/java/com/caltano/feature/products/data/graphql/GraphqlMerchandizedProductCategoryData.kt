/*
 * Holds the decoded data of the merchandized product category query: two required hero ad lists
 * plus optional preview categories, products, taxonomy and two lists of category ids.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedProductCategoryData(
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList,
    val previewCategories: List<GraphqlProductsTaxonomyNodePreview>?,
    @Json(name = "browseSubcategories")
    val browseSubcategoryIds: List<String>?,
    val products: GraphqlProductResult?,
    val taxonomy: GraphqlTaxonomy?,
    @Json(name = "navOptionsCategories")
    val navOptionsCategoryIds: List<String>?,
)
