/*
 * Holds one percent-off discount read from a GraphQL response. typename, model, type and
 * percentOff are required, while the amount, quantities, dates and price may be null; type,
 * activeThrough and price implement Discount.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import discount.Discount

/**
 * A percent-off Discount; percentOffValue and modelValue return the raw strings unchanged.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlPercentDiscount(
    @Json(name = "__typename") val typename: String,
    val model: String,
    override val type: String,
    val percentOff: String,
    override val activeThrough: GraphqlActiveThrough?,
    val amountOff: GraphqlPriceMoney?,
    val buyQuantity: Int?,
    val getQuantity: Int?,
    override val price: GraphqlPriceMoney?,
) : Discount {

    val percentOffValue: String
        get() = percentOff

    val modelValue: String
        get() = model
}
