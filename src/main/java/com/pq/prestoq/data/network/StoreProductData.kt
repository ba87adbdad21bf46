package com.pq.prestoq.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The store's product that a coupon applies to, under the coupon's "store_product_data" key.
 */
@JsonClass(generateAdapter = true)
data class StoreProductData(
    @Json(name = "product_id")
    val productId: String?,
)
