/*
 * Holds a claimed-and-redeemed GraphQL reply with nullable data, error and errors. Of these, only
 * errors is declared as an override of the GraphqlResponse member.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlClaimedAndRedeemedQueryResponse(
  @field:Json(name = "data")
  val data: GraphqlClaimedAndRedeemedResponse?,
  @field:Json(name = "error")
  val error: String?,
  @field:Json(name = "errors")
  override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlClaimedAndRedeemedResponse>
