package com.caltano.feature.offers.data.graphql.moshi

import graphqlcore.Error
import graphqlcore.GraphqlResponse
import moshi.JsonClass

/**
 * data is nullable, so a response that carries only error or errors still parses.
 */
@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedOfferCategoryQueryResponse(
    override val data: GraphqlMerchandizedOfferCategoryData?,
    override val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlMerchandizedOfferCategoryData>
