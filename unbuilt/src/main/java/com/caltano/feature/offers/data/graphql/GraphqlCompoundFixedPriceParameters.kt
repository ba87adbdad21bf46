/*
 * Offer parameters with a type name, an optional buy quantity, a list of available days as strings
 * and an integer offer value, exposed through GraphqlParameters.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import parameters.GraphqlParameters

@JsonClass(generateAdapter = true)
data class GraphqlCompoundFixedPriceParameters(
  override val __typename: String,
  val buyQuantity: Int?,
  override val availableDays: List<String>,
  override val offerValue: Int,
) : GraphqlParameters
