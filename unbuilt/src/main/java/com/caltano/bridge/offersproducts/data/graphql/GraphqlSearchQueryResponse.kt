/*
 * Search query result decoded by Moshi, carrying optional search data, a single error string and
 * the GraphqlResponse error list.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass

import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlSearchQueryResponse(
    val data: GraphqlSearchResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlSearchResponse>
