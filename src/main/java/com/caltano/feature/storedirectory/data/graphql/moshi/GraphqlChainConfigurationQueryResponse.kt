/*
 * Holds the parsed GraphQL chain configuration reply: optional data plus a single error string and
 * an optional errors list.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlChainConfigurationQueryResponse(
    val data: GraphqlChainConfigurationResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlChainConfigurationResponse>
