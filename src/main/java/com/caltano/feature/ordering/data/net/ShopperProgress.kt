package com.caltano.feature.ordering.data.net

import com.squareup.moshi.JsonClass

/**
 * Where the shopper picking an order is; the status is kept as the server writes it.
 */
@JsonClass(generateAdapter = true)
data class ShopperProgress(
    val status: String
)
