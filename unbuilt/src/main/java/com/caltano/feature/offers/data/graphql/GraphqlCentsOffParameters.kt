/*
 * Holds one offer's parameter set as decoded by a Moshi adapter. Only buyQuantity may be null, and
 * __typename fulfils GraphqlParameters.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import parameters.GraphqlParameters

@JsonClass(generateAdapter = true)
data class GraphqlCentsOffParameters(
  @field:Json(name = "__typename") override val __typename: String,
  @field:Json(name = "buyQuantity")
  val buyQuantity: Int?,
  @field:Json(name = "availableDays")
  val availableDays: List<String>,
  @field:Json(name = "offerValue")
  val offerValue: Int,
) : GraphqlParameters
