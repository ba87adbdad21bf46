package com.caltano.feature.products.data.graphql.moshi

import adsmapping.toAdsSearchResult
import adsmodel.AdsSearchResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import productmodel.Product
import productmodel.ProductHolder

/**
 * The ad delegate is built once, at construction. A missing hero ad is replaced by an empty ad
 * list.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlProductWithMixAndMatchResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    val products: GraphqlProductResult,
    @param:Json(name = "product") val productById: GraphqlProduct?
) : ProductHolder, AdsSearchResult by (heroTopAd ?: GraphqlAdRefList("", emptyList()))
  .toAdsSearchResult(heroBottomAd ?: GraphqlAdRefList("", emptyList())) {
  /**
   * Throws IllegalStateException when the "product" entry was absent or null.
   */
  override fun product(): Product {
    return checkNotNull(productById)
  }
}
