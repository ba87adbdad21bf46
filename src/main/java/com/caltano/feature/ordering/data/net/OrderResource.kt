/*
 * Moshi model of an order response; fulfillmentTypeStr and orderStatus may be null, while a
 * missing non-default field makes parsing fail.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import core.json.date.FireDate
import java.util.Date

@JsonClass(generateAdapter = true)
data class OrderResource(
    val calculatedCart: CalculatedCart,
    val calculatedRefunds: List<Any>,
    @field:FireDate val created: Date,
    val etag: Long,
    @Json(name = "fulfillmentType") val fulfillmentTypeStr: String?,
    val loyaltyMemberId: Int,
    @field:FireDate val modified: Date,
    val orderId: String,
    val orderStatus: String?,
    val shopperProgress: ShopperProgress,
    val user: ShopperUser,
    @Transient val isSynthetic: Boolean = false
)
