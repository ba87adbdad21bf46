/*
 * Holds the optional product filters, by category, mix-and-match, product id or keyword search;
 * only productIds has a default, null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProductMatchInput(
    val categories: List<ProductCategoryFilterInput>?,
    val mixAndMatch: MixAndMatchFilterInput?,
    val productIds: List<ProductIdFilterInput>? = null,
    val search: KeywordSearchFilterInput?,
)
