/*
 * Moshi-bound payload for a merchandized offer category. Two hero ad lists are required, and three
 * lists may be null. The JSON keys browseSubcategories and navOptionsCategories fill the
 * properties ending in Ids.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedOfferCategoryData(
    @param:Json(name = "heroTopAd")
    val heroTopAd: GraphqlAdRefList,
    @param:Json(name = "heroBottomAd")
    val heroBottomAd: GraphqlAdRefList,
    val previewCategories: List<GraphqlOffersTaxonomyNodePreview>?,
    @param:Json(name = "browseSubcategories")
    val browseSubcategoryIds: List<String>?,
    @param:Json(name = "navOptionsCategories")
    val navOptionsCategoryIds: List<String>?
)
