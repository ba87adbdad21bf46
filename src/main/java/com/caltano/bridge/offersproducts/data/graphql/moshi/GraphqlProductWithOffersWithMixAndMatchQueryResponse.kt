/*
 * Holds one reply to the product-with-offers query: an optional payload, a single error string,
 * and the errors list that overrides GraphqlResponse.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlProductWithOffersWithMixAndMatchQueryResponse(
  val data: GraphqlProductWithOffersWithMixAndMatch?,
  val error: String?,
  override val errors: List<Error>?,
) : GraphqlResponse<GraphqlProductWithOffersWithMixAndMatch>
