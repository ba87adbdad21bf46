/*
 * Holds a mix-and-match product query reply. data, error and errors are each nullable, as in the
 * plain product-with-offers response.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffersWithMixAndMatchQueryResponse(
    override val data: GraphqlProductWithOffersWithMixAndMatch?,
    override val error: String?,
    override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlProductWithOffersWithMixAndMatch>
