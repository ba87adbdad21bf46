/*
 * Wraps the query's JSON reply: the data object, a single error string, and the GraphqlError list
 * that overrides the GraphqlResponse member.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlMerchandizedCategoryQueryResponse(
        val data: GraphqlMerchandizedCategoryData?,
        val error: String?,
        override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlMerchandizedCategoryData>
