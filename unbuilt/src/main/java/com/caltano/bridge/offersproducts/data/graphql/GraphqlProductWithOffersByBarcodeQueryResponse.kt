/*
 * Holds the barcode product-with-offers query envelope: optional data, a single error string and a
 * GraphQL error list, which errors() exposes to satisfy GraphqlResponse.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlResponse

@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffersByBarcodeQueryResponse(
    val data: GraphqlProductWithOffersByBarcodeResponse?,
    val error: String?,
    val errors: List<GraphqlError>?,
) : GraphqlResponse<GraphqlProductWithOffersByBarcodeResponse> {
    override fun errors(): List<GraphqlError>? = errors
}
