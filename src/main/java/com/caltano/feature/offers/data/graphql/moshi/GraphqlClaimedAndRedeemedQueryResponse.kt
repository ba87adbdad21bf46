/*
 * Wraps the claimed-and-redeemed offers GraphQL reply: an optional data payload, a single error
 * string and an errors list.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlClaimedAndRedeemedQueryResponse(
    val data: GraphqlClaimedAndRedeemedResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlClaimedAndRedeemedResponse>
