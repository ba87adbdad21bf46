package com.caltano.feature.products.data.graphql

import ads.AdsNode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import product.ProductSummary

/**
 * The product taxonomy node preview
 */
@JsonClass(generateAdapter = true)
public data class GraphqlProductsTaxonomyNodePreview(
  /**
   * Type of the taxonomy node
   */
  @Json(name = "__typename")
  override val typename: String,

  @Json(name = "items")
  val products: List<GraphqlProductSummary>?,

  @Json(name = "prefixItems")
  val prefixProducts: List<GraphqlPrefixProduct>?,

  override val ads: List<GraphqlAdWithPlacement>,

  @Json(name = "categoryId")
  val taxonomyNodeId: String,
) : AdsNode {
  // Prefix products first, followed by the regular products
  public val combinedProducts: List<ProductSummary>
    get() = prefixProducts.orEmpty().map(GraphqlPrefixProduct::product) + products.orEmpty()
}
