/*
 * Holds the outcome of a price query, with the JSON keys "failure" and "success" mapped to error
 * and price.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlPriceResult(
    @Json(name = "failure") val error: GraphqlPriceError?,
    @Json(name = "success") val price: GraphqlPriceProperties?
)
