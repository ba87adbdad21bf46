/*
 * Wraps a GraphQL reply: nullable data, a single error string and an errors list that overrides
 * the GraphqlResponse member.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import graphql.Error
import graphql.GraphqlResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSponsoredLandingQueryResponse(
    val data: GraphqlSponsoredLandingPageResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlSponsoredLandingPageResponse>
