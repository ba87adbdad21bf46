package com.caltano.bridge.offersproducts.data.graphql.moshi

import ul.Error
import ul.GraphqlResponse
import vc.JsonClass

/**
 * Every field is nullable, so even an empty object deserializes. Callers must check data, error
 * and errors themselves.
 */
@JsonClass(generateAdapter = true)
data class GraphqlSearchQueryResponse(
    override val data: GraphqlSearchResponse?,
    override val error: String?,
    override val errors: List<Error>?
): GraphqlResponse<GraphqlSearchResponse>
