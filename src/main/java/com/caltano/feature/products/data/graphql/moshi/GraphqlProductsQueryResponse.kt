/*
 * Wraps the products query result: optional data, a single error string and the GraphqlResponse
 * error list.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlProductsQueryResponse(
    val data: GraphqlProductsResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlProductsResponse>
