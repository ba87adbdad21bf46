/*
 * Pairs a product's details with a GraphqlProductResult that is read from the JSON key products,
 * and exposes the wrapped list directly.
 */
package com.caltano.bridge.offersproducts.data.graphql

import catalog.Product
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.feature.products.data.graphql.GraphqlProductResult
import mixandmatch.MixAndMatchProduct

/**
 * Product with its mix-and-match products; the product members are delegated to [product].
 */
@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffersWithMixAndMatch(
    val product: GraphqlOffersProductsProductDetails,
    @Json(name = "products") val productsWrapper: GraphqlProductResult,
) : MixAndMatchProduct by product {
    /**
     * Reads through to productsWrapper on each access, so it always returns the wrapper's current
     * list.
     */
    val products: List<Product>
        get() = productsWrapper.products
}
