package com.caltano.feature.ordering.data.net

import com.squareup.moshi.JsonClass

/**
 * The shopper who placed an order.
 */
@JsonClass(generateAdapter = true)
data class ShopperUser(
    val userId: String,
    val firstName: String?,
    val lastName: String?
)
