/*
 * Payload of a merchandized products query. It has two hero ad lists that must be present and
 * non-null, plus optional preview categories, subcategory names, product results and navigation
 * category names.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass
import com.caltano.feature.products.data.graphql.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.GraphqlAdRefList
import df.GraphqlPreviewCategory

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedProductsResponse(
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList,
    val previewCategories: List<GraphqlPreviewCategory>?,
    val browseSubcategories: List<String>?,
    val products: GraphqlProductResult?,
    val navOptionsCategories: List<String>?
)
