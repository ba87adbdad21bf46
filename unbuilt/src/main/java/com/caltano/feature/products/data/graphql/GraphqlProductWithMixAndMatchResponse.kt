/*
 * Carries products, a GraphqlProductResult, and product, a single GraphqlProduct; neither may be
 * null.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlProductWithMixAndMatchResponse(
    val products: GraphqlProductResult,
    val product: GraphqlProduct,
)
