/*
 * Holds four savings fields, two integers and two display strings, none nullable and none
 * defaulted.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSavingsDetail(
    val mustBuyAtLeast: Int,
    val savingsDisplayAmount: String,
    val savingsDisplayPercent: String,
    val savingsQuantity: Int,
)
