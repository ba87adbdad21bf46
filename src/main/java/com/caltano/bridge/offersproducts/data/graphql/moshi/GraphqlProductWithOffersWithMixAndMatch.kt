/*
 * Pairs a product with a wrapped "products" list: OffersProduct calls go to product, while
 * products unwraps the list.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResult
import offersproduct.OffersProduct
import products.Product

@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffersWithMixAndMatch(
    val product: GraphqlOffersProductsProductDetails,
    @Json(name = "products") val productsWrapper: GraphqlProductResult,
) : OffersProduct by product {
    val products: List<Product>
        get() = productsWrapper.products

}
