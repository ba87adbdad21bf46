package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

/**
 * Graphql Product Query Response
 *
 * @param data Graphql Product Data
 * @param error Error text
 * @param errors List of errors
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlProductQueryResponse(
    val data: GraphqlProductResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlProductResponse>
