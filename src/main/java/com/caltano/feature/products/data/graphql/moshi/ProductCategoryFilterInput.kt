package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * A filter of [GraphqlProductMatchInput]. Matches the products of one category.
 */
@JsonClass(generateAdapter = true)
data class ProductCategoryFilterInput(
    val taxonomyId: String
)
