/*
 * Holds the decoded parameters of a fixed-price offer. It uses the same four fields as the
 * compound variant, with only buyQuantity nullable.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offermodel.FixedPrice
import offers.OfferParameters

@JsonClass(generateAdapter = true)
data class GraphqlFixedPriceParameters(
    @Json(name = "__typename")
    override val typeName: String,
    override val buyQuantity: Int?,
    override val availableDays: List<String>,
    override val offerValue: Int
) : OfferParameters, FixedPrice
