/*
 * Moshi model of a GraphQL menu-info reply, holding a nullable data payload, a single error string
 * and the errors list that GraphqlResponse requires.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlTaxonomyMenuInfoQueryResponse(
    val data: GraphqlTaxonomyMenuInfoResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlTaxonomyMenuInfoResponse>
