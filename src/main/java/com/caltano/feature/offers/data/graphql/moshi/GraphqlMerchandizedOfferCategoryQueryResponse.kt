/*
 * GraphQL response wrapper carrying nullable category data, a single error string and the errors
 * list required by GraphqlResponse.
 */
package com.caltano.feature.offers.data.graphql.moshi

import graphql.Error
import graphql.GraphqlResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedOfferCategoryQueryResponse(
    val data: GraphqlMerchandizedOfferCategoryData?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlMerchandizedOfferCategoryData>
