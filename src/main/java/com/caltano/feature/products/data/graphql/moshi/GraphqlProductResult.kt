package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * Graphql Product Search Results
 * @param cookie Result cookie
 * @param count Result count
 * @param products Result products
 * @param fieldFacets Field facets, if any
 */
@JsonClass(generateAdapter = true)
data class GraphqlProductResult(
    val cookie: String,
    val count: Int,
    val products: List<GraphqlProductSummary>,
    val fieldFacets: List<GraphqlFieldFacet>?
)
