/*
 * Holds one price entry decoded from GraphQL JSON by its generated Moshi adapter, and exposes it
 * through both the SplitPrice and FixedPrice interfaces.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fixedprice.FixedPrice
import splitprice.SplitPrice

@JsonClass(generateAdapter = true)
internal data class GraphqlSplitPriceFixedPricePrice(
    @Json(name = "__typename") val typename: String,
    override val model: String,
    override val type: String,
    override val price: GraphqlPriceMoney,
    val getQuantity: Int,
    override val activeThrough: GraphqlActiveThrough?,
    val amountOff: GraphqlPriceMoney?,
    val buyQuantity: Int?,
    val percentOff: String?,
) : SplitPrice, FixedPrice {
    /**
     * quantityValue just forwards to getQuantity, so it always equals the decoded value.
     */
    override val quantityValue: Int get() = getQuantity
}
