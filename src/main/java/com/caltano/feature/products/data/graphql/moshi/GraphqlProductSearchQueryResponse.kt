/*
 * Moshi-decoded envelope for the product search query, holding optional data, a single error
 * string and a GraphQL error list.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlProductSearchQueryResponse(
    val data: GraphqlProductSearchResponse?,
    val error: String?,
    override val errors: List<Error>?,
) : GraphqlResponse<GraphqlProductSearchResponse>
