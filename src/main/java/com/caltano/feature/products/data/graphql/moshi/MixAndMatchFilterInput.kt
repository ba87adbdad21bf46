package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * A filter of [GraphqlProductMatchInput]. Matches the products of one mix-and-match group.
 */
@JsonClass(generateAdapter = true)
data class MixAndMatchFilterInput(
    val mixAndMatchId: String
)
