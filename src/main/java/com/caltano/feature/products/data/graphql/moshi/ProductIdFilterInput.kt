package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * A filter of [GraphqlProductMatchInput]. Matches one product by its PLU.
 */
@JsonClass(generateAdapter = true)
data class ProductIdFilterInput(
    val plu: String
)
