/*
 * Wraps the ranked-offers GraphQL reply: data holds the payload, while error and errors carry
 * failure details, and any of the three may be null.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
public data class GraphqlRankedOffersQueryResponse(
  public override val `data`: GraphqlRankedOffersResponse?,
  public override val error: String?,
  public override val errors: List<GraphqlError>?
) : GraphqlResponse<GraphqlRankedOffersResponse>
