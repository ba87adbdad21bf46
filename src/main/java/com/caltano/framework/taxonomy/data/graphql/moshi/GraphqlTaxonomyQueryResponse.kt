/*
 * Moshi model of a GraphQL taxonomy reply, holding a nullable data payload, an error string and
 * the errors list that GraphqlResponse requires.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlTaxonomyQueryResponse(
    val data: GraphqlTaxonomyResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlTaxonomyResponse>
