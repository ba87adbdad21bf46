/*
 * Holds a ranked-offers GraphQL reply, in which data, a single error string and the errors list
 * may each be null.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlRankedOffersQueryResponse(
    val data: GraphqlRankedOffersResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlRankedOffersResponse>
