/*
 * Decoded body of a product-summaries-and-ranked-offers query: nullable typed data, a lone error
 * string, and the errors list exposed through GraphqlResponse.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlMultipleProductSummariesAndRankedOffersQueryResponse(
    val data: GraphqlMultipleProductSummariesAndRankedOffersData?,
    val error: String?,
    override val errors: List<Error>?,
) : GraphqlResponse<GraphqlMultipleProductSummariesAndRankedOffersData>
