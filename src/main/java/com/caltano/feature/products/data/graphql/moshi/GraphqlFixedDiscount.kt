/*
 * Holds a GraphQL fixed-discount promotion as a Moshi-parsed data class and exposes it through the
 * Promotion and FixedDiscountOffer interfaces, where amountOff is required and price is optional.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offer.FixedDiscountOffer
import promotion.Promotion

@JsonClass(generateAdapter = true)
data class GraphqlFixedDiscount(
    @Json(name = "__typename") val typename: String,
    val model: String,
    override val type: String,
    val amountOff: GraphqlPriceMoney,
    override val activeThrough: GraphqlActiveThrough?,
    val buyQuantity: Int?,
    val getQuantity: Int?,
    val percentOff: String?,
    override val price: GraphqlPriceMoney?
) : Promotion, FixedDiscountOffer {
    /**
     * These getters satisfy the interfaces by returning the parsed model and amountOff values
     * unchanged.
     */
    override val modelName: String
        get() = model

    override val amountOffValue: GraphqlPriceMoney
        get() = amountOff
}
