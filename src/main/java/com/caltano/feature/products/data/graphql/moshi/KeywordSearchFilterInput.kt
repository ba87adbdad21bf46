package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * A filter of [GraphqlProductMatchInput]. Matches products by a search keyword.
 */
@JsonClass(generateAdapter = true)
data class KeywordSearchFilterInput(
    val keyword: String
)
