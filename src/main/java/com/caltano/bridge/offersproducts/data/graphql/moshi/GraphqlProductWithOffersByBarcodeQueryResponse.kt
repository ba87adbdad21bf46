/*
 * Holds a barcode query reply with optional data, an error string and an error list, and asks
 * Moshi for an adapter through @JsonClass.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import graphql.Error
import graphql.GraphqlResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProductWithOffersByBarcodeQueryResponse(
    val data: GraphqlProductWithOffersByBarcodeResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlProductWithOffersByBarcodeResponse>
