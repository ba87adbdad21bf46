/*
 * Carries one GraphQL reply whose data payload is a GraphqlTaxonomyMenuInfoResponse, alongside a
 * nullable error string and a nullable error list.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonClass
import graphqlcore.GraphqlError
import graphqlcore.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlTaxonomyMenuInfoQueryResponse(
    override val data: GraphqlTaxonomyMenuInfoResponse?,
    override val error: String?,
    override val errors: List<GraphqlError>?
) : GraphqlResponse<GraphqlTaxonomyMenuInfoResponse>
