/*
 * Describes a cart parsed from JSON. The fulfillmentType key fills fulfillmentTypeStr, the only
 * property declared nullable.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartInfo(
    private val cartId: String,
    private val revisionId: String,
    private val storeId: String,
    private val cartState: CartState,
    private val cartVersion: Int,
    @Json(name = "fulfillmentType")
    private val fulfillmentTypeStr: String?
)
