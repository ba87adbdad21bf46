/*
 * Moshi envelope for a merchandized products GraphQL reply, holding the optional payload, a single
 * error string and the GraphqlError list.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass
import xg.GraphqlError
import xg.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlMerchandizedProductsQueryResponse(
    val data: GraphqlMerchandizedProductsResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : GraphqlResponse<GraphqlMerchandizedProductsResponse?>
