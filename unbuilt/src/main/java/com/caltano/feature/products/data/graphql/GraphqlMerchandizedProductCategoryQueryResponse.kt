/*
 * Wraps a category query response, with an optional data payload, a single error string and a list
 * of GraphQL errors.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedProductCategoryQueryResponse(
    val data: GraphqlMerchandizedProductCategoryData?,
    val error: String?,
    override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlMerchandizedProductCategoryData>
