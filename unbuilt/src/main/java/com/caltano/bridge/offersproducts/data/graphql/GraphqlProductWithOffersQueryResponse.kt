/*
 * Holds a product-with-offers query reply. data, error and errors are all nullable, so a reply may
 * carry any mix of them.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffersQueryResponse(
    override val data: GraphqlProductWithOffers?,
    override val error: String?,
    override val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlProductWithOffers>
