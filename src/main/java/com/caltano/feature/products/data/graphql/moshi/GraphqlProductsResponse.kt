package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * The data of a products query: the matching products.
 */
@JsonClass(generateAdapter = true)
data class GraphqlProductsResponse(
    val products: GraphqlProductResult
)
