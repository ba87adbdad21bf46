/*
 * Top-level search query reply holding optional search data plus both a single error string and an
 * errors list.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import graphql.Error
import graphql.GraphqlResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSearchQueryResponse(
    val data: GraphqlSearchResponse?,
    val error: String?,
    override val errors: List<Error>?
): GraphqlResponse<GraphqlSearchResponse>
