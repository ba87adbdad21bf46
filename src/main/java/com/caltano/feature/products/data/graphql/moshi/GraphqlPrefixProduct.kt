package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * One "prefixItems" entry of a category preview: a product shown before the preview's items.
 */
@JsonClass(generateAdapter = true)
data class GraphqlPrefixProduct(
    val product: GraphqlProductSummary
)
