/*
 * Holds the data block of the mix-and-match query: optional top and bottom hero ads, a required
 * product result and the product looked up by id. Missing ad lists become empty lists before going
 * to adsSearchResultOf, which answers the AdsSearchResult calls.
 */
package com.caltano.feature.products.data.graphql.moshi

import ads.AdsSearchResult
import adsearch.adsSearchResultOf
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import product.ProductModel
import products.ProductSource

@JsonClass(generateAdapter = true)
internal data class GraphqlProductWithMixAndMatchResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    val products: GraphqlProductResult,
    @param:Json(name = "product") val productById: GraphqlProduct?
) : ProductSource, AdsSearchResult by adsSearchResultOf(heroTopAd ?: GraphqlAdRefList("", emptyList()),
  heroBottomAd ?: GraphqlAdRefList("", emptyList())) {
  /**
   * Throws IllegalStateException when the response had no product or it was null.
   */
  override fun product(): ProductModel {
    return checkNotNull(productById)
  }
}
