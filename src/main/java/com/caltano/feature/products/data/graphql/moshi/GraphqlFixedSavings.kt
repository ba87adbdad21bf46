/*
 * Savings figures: a percent and a quantity held as strings, plus a money total.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlFixedSavings(
    val percentSaved: String,
    val savingsQuantity: String,
    val totalSavingsAmount: GraphqlPriceMoney
)
