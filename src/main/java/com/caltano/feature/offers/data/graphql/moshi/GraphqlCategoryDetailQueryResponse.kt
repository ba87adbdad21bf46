/*
 * Wraps a GraphQL category-detail query response for Moshi: optional data, an optional error
 * string, and the optional errors list required by GraphqlResponse.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlCategoryDetailQueryResponse(
    val data: GraphqlCategoryDetailResponse?,
    val error: String?,
    override val errors: List<Error>?,
) : GraphqlResponse<GraphqlCategoryDetailResponse>
