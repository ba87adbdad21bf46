package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphqlmodel.Error
import graphqlmodel.GraphqlResponse

/**
 * Each field is nullable, so data can be null alongside error or errors.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlProductsQueryResponse(
    override val data: GraphqlProductsResponse?,
    override val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlProductsResponse>
