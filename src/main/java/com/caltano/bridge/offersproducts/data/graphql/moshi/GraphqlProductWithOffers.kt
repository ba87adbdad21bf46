package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * Graphql representation of one product with its offers.
 */
@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffers(
    val product: GraphqlOffersProductsProductDetails
)
