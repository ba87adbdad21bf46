/*
 * Holds a GraphQL reply for a product query: optional data, a single error string and an errors
 * list.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass
import gh.GraphqlError
import gh.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlProductQueryResponse(
    val data: GraphqlProductResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlProductResponse>
