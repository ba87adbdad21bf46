/*
 * Holds the product-with-offers query envelope; of its three fields, only errors overrides a
 * GraphqlResponse member.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffersQueryResponse(
    val data: GraphqlProductWithOffers?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlProductWithOffers>
