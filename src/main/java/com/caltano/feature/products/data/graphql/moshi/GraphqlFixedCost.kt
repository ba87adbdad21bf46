/*
 * Pairs a purchase quantity held as a String with a required GraphqlPriceMoney total cost.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlFixedCost(
  val purchaseQuantity: String,
  val totalCost: GraphqlPriceMoney,
)
