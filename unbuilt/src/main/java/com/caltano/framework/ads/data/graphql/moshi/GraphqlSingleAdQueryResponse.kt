/*
 * Holds a single-ad GraphQL reply: a nullable data payload, a nullable error string and the errors
 * list that GraphqlResponse requires.
 */
package com.caltano.framework.ads.data.graphql.moshi

import graphql.Error
import graphql.GraphqlResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSingleAdQueryResponse(
    val data: GraphqlSingleAdResponse?,
    val error: String?,
    override val errors: List<Error>?,
) : GraphqlResponse<GraphqlSingleAdResponse>
