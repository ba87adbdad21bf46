package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphqlmodel.Error
import graphqlmodel.GraphqlResponse

/**
 * No field is required, so an empty JSON object parses with data, error and errors all null.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlProductWithMixAndMatchQueryResponse(
    override val data: GraphqlProductWithMixAndMatchResponse?,
    override val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlProductWithMixAndMatchResponse>
