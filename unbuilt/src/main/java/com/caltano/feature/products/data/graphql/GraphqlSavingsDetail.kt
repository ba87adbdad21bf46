/*
 * Carries savings data as two required counts and two required display strings.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlSavingsDetail(
  val mustBuyAtLeast: Int,

  val savingsDisplayAmount: String,

  val savingsDisplayPercent: String,

  val savingsQuantity: Int,
)
