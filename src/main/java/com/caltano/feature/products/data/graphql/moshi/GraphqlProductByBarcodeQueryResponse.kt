/*
 * Wraps the reply to a product-by-barcode query: nullable data and a single error string beside
 * the errors list that GraphqlResponse requires.
 */
package com.caltano.feature.products.data.graphql.moshi

import graphql.GraphqlResponse
import graphql.Error

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlProductByBarcodeQueryResponse(
    val data: GraphqlProductByBarcodeResponse?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<GraphqlProductByBarcodeResponse>
