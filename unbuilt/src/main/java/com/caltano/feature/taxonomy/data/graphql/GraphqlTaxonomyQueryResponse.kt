package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonClass
import graphqlcore.GraphqlError
import graphqlcore.GraphqlResponse

/**
 * Envelope for the taxonomy query. Data, error and errors may all be null.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlTaxonomyQueryResponse(
    override val data: GraphqlTaxonomyResponse?,
    override val error: String?,
    override val errors: List<GraphqlError>?
) : GraphqlResponse<GraphqlTaxonomyResponse>
