/*
 * Holds order-total offer parameters: the type name, available days and offer value are required,
 * while maxPurchase, minPurchase and maxRewardQuantity may be null.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import parameters.GraphqlParameters

@JsonClass(generateAdapter = true)
public data class GraphqlOrderTotalParameters(
  public override val __typename: String,
  public val maxPurchase: Int?,
  public val maxRewardQuantity: Long?,
  public val minPurchase: Int?,
  public override val availableDays: List<String>,
  public override val offerValue: Int
) : GraphqlParameters
