package com.caltano.feature.ordering.data.net

import com.squareup.moshi.JsonClass

/**
 * The priced cart of an order: its id and its line items. Other keys are skipped.
 */
@JsonClass(generateAdapter = true)
data class CalculatedCart(
    val calculatedCartId: String,
    val lineItems: List<CartLineItem>
)
