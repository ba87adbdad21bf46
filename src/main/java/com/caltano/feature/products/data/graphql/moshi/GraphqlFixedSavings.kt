package com.caltano.feature.products.data.graphql.moshi

import moshi.JsonClass

/**
 * All three fields are required, so a null or absent value fails parsing.
 */
@JsonClass(generateAdapter = true)
data class GraphqlFixedSavings(
    val percentSaved: String,
    val savingsQuantity: String,
    val totalSavingsAmount: GraphqlPriceMoney
)
