/*
 * Wraps the reply to the product with mix-and-match query as a GraphqlResponse; data, the single
 * error string and the errors list may each be null.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
public data class GraphqlProductWithMixAndMatchQueryResponse(
    override val data: GraphqlProductWithMixAndMatchResponse?,
    override val error: String?,
    override val errors: List<GraphqlError>?
) : GraphqlResponse<GraphqlProductWithMixAndMatchResponse>
