/*
 * Holds price terms read from GraphQL JSON. Only model, soldBy and type are required, and both
 * dates stay as raw strings.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlPriceDetail(
    val buyQuantity: Int?,
    val displayPrice: String?,
    @Json(name = "effectiveDate") val effectiveDateStr: String?,
    @Json(name = "expirationDate") val expirationDateStr: String?,
    val getQuantity: Int?,
    val mixAndMatchId: String?,
    val model: String,
    val quantityLimit: Int?,
    val quantityMinimum: Int?,
    val soldBy: String,
    val type: String,
)
