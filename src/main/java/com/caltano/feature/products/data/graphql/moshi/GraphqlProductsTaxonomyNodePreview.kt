package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import products.Product
import taxonomy.GraphqlTaxonomyNodePreview

/**
 * Represents a taxonomy node preview with associated products from a GraphQL response.
 */
@JsonClass(generateAdapter = true)
data class GraphqlProductsTaxonomyNodePreview(
    @Json(name = "__typename")
    override val typename: String,

    @Json(name = "items")
    val products: List<GraphqlProductSummary>?,

    @Json(name = "prefixItems")
    val prefixProducts: List<GraphqlPrefixProduct>?,

    override val ads: List<GraphqlAdWithPlacement>,

    @Json(name = "categoryId")
    override val taxonomyNodeId: String,
) : GraphqlTaxonomyNodePreview {

    /**
     * Prefix products converted to [Product], followed by the regular products.
     */
    val allProducts: List<Product>
        get() {
            // Null lists count as empty, and the list is rebuilt on each access. With 2 prefix
            // items and 3 items the result has 5 entries, the 2 prefix products first.
            val prefixProd = prefixProducts.orEmpty().map { it.product }
            return prefixProd + products.orEmpty()
        }
}
