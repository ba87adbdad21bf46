/*
 * Search result body that adapts parsed GraphQL fields to the SearchResponse interface. adSlots is
 * recomputed on every read. It is null when both hero ad refs are null or empty, even if their ad
 * lists have entries. Otherwise it puts the top slots before the bottom slots, each mapped by
 * AdPlacementMapper, and passes any missing ref as an empty string. For example, a top ref holding
 * two ads with no bottom block gives two slots.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import ce.SearchResponse
import products.Product
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import lh.Offer
import nj.AdPlacementMapper
import ads.AdsSearchResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSearchResponse(
    val heroTopAd: GraphqlAdRefList?,
    val heroBottomAd: GraphqlAdRefList?,
    @Json(name = "products")val graphqlProducts: GraphqlProductResult,
    val searchOffers: List<GraphqlOffer>
): SearchResponse {
  override val adSlots: AdsSearchResult?
    get() {
      return if (heroTopAd?.adRef.isNullOrEmpty() && heroBottomAd?.adRef.isNullOrEmpty()) null else
        AdsSearchResult.of(
            (heroTopAd?.adList ?: emptyList()).asSequence().map { adItem ->
              AdPlacementMapper.toAdSlot(adItem)
            }.plus((heroBottomAd?.adList ?: emptyList()).asSequence().map { adItem ->
              AdPlacementMapper.toAdSlot(adItem)
            }).toList(),
            heroTopAd?.adRef ?: "", heroBottomAd?.adRef ?: ""
        )
    }
  /**
   * Always null, whatever the parsed content.
   */
  override val errorMessage: String?
    get() = null
  override val offerItems: List<Offer>
    get() = searchOffers
  override val productItems: List<Product>
    get() = graphqlProducts.products
}
