/*
 * Holds a cart's identity, version and store as read from JSON, keeping fulfillmentType as a raw
 * string.
 */
package com.caltano.feature.ordering.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartResource(
    val calculatedCartId: String?,
    val cartId: String,
    val cartVersion: Int,
    @Json(name = "fulfillmentType") val fulfillmentTypeStr: String?,
    val revisionId: String,
    val storeId: String
)
