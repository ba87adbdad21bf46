/*
 * Holds a buy-get fixed-amount discount read from GraphQL JSON, with __typename mapped to
 * typename. It exposes its fields through the Discount and ActiveDiscount interfaces.
 */
package com.caltano.feature.products.data.graphql.moshi

import active.ActiveDiscount
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import discount.Discount

/**
 * Moshi JSON data class for buy-get fixed discount models.
 */
@JsonClass(generateAdapter = true)
data class GraphqlBuyGetFixedDiscount(
    @Json(name = "__typename") val typename: String,
    val model: String,
    override val type: String,
    val amountOff: GraphqlPriceMoney,
    override val buyQuantity: Int,
    val getQuantity: Int,
    override val activeThrough: GraphqlActiveThrough?,
    val percentOff: String?,
    override val price: GraphqlPriceMoney?
) : Discount, ActiveDiscount {
  /**
   * quantity reports getQuantity, not buyQuantity.
   */
  override val quantity: Int
    get() = getQuantity

  override val amountOffMoney: GraphqlPriceMoney
    get() = amountOff

  /**
   * Maps model onto the interface's modelName.
   */
  override val modelName: String
    get() = model
}
