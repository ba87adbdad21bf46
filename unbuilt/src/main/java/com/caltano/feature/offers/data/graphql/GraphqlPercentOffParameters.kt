/*
 * Holds percent-off offer parameters: the type name, available days and offer value are required,
 * while buyQuantity may be null.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import parameters.GraphqlParameters

@JsonClass(generateAdapter = true)
public data class GraphqlPercentOffParameters(
  public override val __typename: String,
  public val buyQuantity: Int?,
  public override val availableDays: List<String>,
  public override val offerValue: Int
) : GraphqlParameters
