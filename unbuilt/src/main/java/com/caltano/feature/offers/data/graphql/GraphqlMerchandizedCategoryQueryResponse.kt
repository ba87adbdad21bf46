/*
 * Carries a merchandized category query result: nullable data, a nullable error string and a
 * nullable GraphQL errors list.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import graphqlmodel.GraphqlError
import graphqlmodel.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedCategoryQueryResponse(
    val data: GraphqlMerchandizedCategoryResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlMerchandizedCategoryResponse>
