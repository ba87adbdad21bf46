package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

/**
 * Moshi model for store details query GraphQL response.
 *
 * @property data Store details response payload.
 * @property error Optional error message.
 * @property errors GraphQL errors.
 */
@JsonClass(generateAdapter = true)
data class GraphqlStoreDetailsQueryResponse(
  val data: GraphqlStoreDetailsResponse?,
  val error: String?,
  override val errors: List<Error>?
) : GraphqlResponse<GraphqlStoreDetailsResponse>
