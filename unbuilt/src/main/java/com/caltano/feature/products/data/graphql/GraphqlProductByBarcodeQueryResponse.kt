/*
 * Holds the barcode query reply: the data payload, a single error string and the interface's
 * errors list, each of which may be null.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonClass
import graphql.GraphqlError
import graphql.GraphqlQueryResponse

@JsonClass(generateAdapter = true)
internal data class GraphqlProductByBarcodeQueryResponse(
    val data: GraphqlProductByBarcodeResponse?,
    val error: String?,
    override val errors: List<GraphqlError>?
) : GraphqlQueryResponse<GraphqlProductByBarcodeResponse>
