/*
 * Wraps a claim-offer GraphQL reply as a data payload, a single error string and an errors list.
 * All three are nullable and exposed through GraphqlResponse.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlClaimOfferQueryResponse(
  @field:Json(name = "data")
  override val data: GraphqlClaimOfferResponse?,
  @field:Json(name = "error")
  override val error: String?,
  @field:Json(name = "errors")
  override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlClaimOfferResponse>
