/*
 * Holds one buy-get percent discount read from GraphQL JSON and exposes it through both
 * DiscountValues and BuyGetDiscount. The JSON key __typename maps to typename, and activeThrough,
 * amountOff and price may be null. The four getters return the stored fields unchanged, so
 * percentOff stays a String.
 */
package com.caltano.feature.products.data.graphql.moshi

import discounts.BuyGetDiscount
import catalog.DiscountValues

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlBuyGetPercentDiscountDiscount(
    @Json(name = "__typename")
    override val typename: String,
    override val model: String,
    override val type: String,
    override val buyQuantity: Int,
    override val getQuantity: Int,
    override val percentOff: String,
    override val activeThrough: GraphqlActiveThrough?,
    override val amountOff: GraphqlPriceMoney?,
    override val price: GraphqlPriceMoney?,
) : DiscountValues, BuyGetDiscount {

    override fun getGetQuantityInt(): Int = getQuantity

    override fun getBuyQuantityInt(): Int = buyQuantity

    override fun getPercentOffString(): String = percentOff

    override fun getModelString(): String = model

}
