/*
 * Holds a GraphQL fixed-price promotion for Moshi and exposes it as a Promotion and a
 * FixedPriceOffer. Unlike GraphqlFixedDiscount, price is required here and amountOff is optional.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offer.FixedPriceOffer
import promotion.Promotion

@JsonClass(generateAdapter = true)
data class GraphqlFixedPricePrice(
    @Json(name = "__typename") val typename: String,
    val model: String,
    override val type: String,
    override val price: GraphqlPriceMoney,
    override val activeThrough: GraphqlActiveThrough?,
    val amountOff: GraphqlPriceMoney?,
    val buyQuantity: Int?,
    val getQuantity: Int?,
    val percentOff: String?
) : Promotion, FixedPriceOffer {
    override val modelName: String
        get() = model

    /**
     * The getter returns the required price, so priceValue is never null.
     */
    override val priceValue: GraphqlPriceMoney
        get() = price
}
