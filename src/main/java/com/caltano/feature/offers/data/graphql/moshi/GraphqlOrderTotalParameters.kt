/*
 * Holds the parameters of an order-total offer; maxPurchase, maxRewardQuantity and minPurchase may
 * be null, while typeName, availableDays and offerValue are required.
 */
package com.caltano.feature.offers.data.graphql.moshi

import offers.OrderTotalParameters
import offers.OfferParameters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlOrderTotalParameters(
    @param:Json(name = "__typename")
    override val typeName: String,
    override val maxPurchase: Int?,
    override val maxRewardQuantity: Long?,
    override val minPurchase: Int?,
    override val availableDays: List<String>,
    override val offerValue: Int
) : OfferParameters, OrderTotalParameters
