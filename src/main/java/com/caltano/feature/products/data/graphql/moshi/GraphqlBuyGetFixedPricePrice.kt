/*
 * Holds a buy-get promotion whose price is required and whose amountOff and percentOff are
 * optional. It serves as both PromotionPrice and BuyGetDeal, and the JSON key __typename maps to
 * typename.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import deals.BuyGetDeal

import pricing.PromotionPrice

@JsonClass(generateAdapter = true)
data class GraphqlBuyGetFixedPricePrice(
    @Json(name = "__typename") val typename: String,
    override val model: String,
    override val type: String,
    override val buyQuantity: Int,
    override val getQuantity: Int,
    override val price: GraphqlPriceMoney,
    override val activeThrough: GraphqlActiveThrough?,
    val amountOff: GraphqlPriceMoney?,
    val percentOff: String?,
) : PromotionPrice,
    BuyGetDeal
