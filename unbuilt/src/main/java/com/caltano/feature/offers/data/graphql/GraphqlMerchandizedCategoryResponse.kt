/*
 * Holds the category page payload: top and bottom hero ad lists, preview categories and
 * subcategory names, all of which are non-null.
 */
package com.caltano.feature.offers.data.graphql

import categories.GraphqlPreviewCategory
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.GraphqlAdRefList

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedCategoryResponse(
    val heroTopAd: GraphqlAdRefList,
    val heroBottomAd: GraphqlAdRefList,
    val previewCategories: List<GraphqlPreviewCategory>,
    val browseSubcategories: List<String>,
)
