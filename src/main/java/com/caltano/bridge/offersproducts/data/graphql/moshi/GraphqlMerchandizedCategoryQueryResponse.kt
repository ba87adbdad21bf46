package com.caltano.bridge.offersproducts.data.graphql.moshi

import graphql.Error
import graphql.GraphqlResponse
import com.squareup.moshi.JsonClass

/**
 * Graphql response wrapping [GraphqlMerchandizedCategoryData].
 */
@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedCategoryQueryResponse(
    val data: GraphqlMerchandizedCategoryData?,
    val error: String?,
    override val errors: List<Error>?,
) : GraphqlResponse<GraphqlMerchandizedCategoryData>
