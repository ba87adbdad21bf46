/*
 * Carries a cookie string, a count and a list of product summaries.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProductResult(
    val cookie: String,
    val count: Int,
    val products: List<GraphqlProductSummary>,
)
