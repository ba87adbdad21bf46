/*
 * Holds the four decoded parameters of a compound fixed-price offer, with the JSON key __typename
 * mapped to typeName and buyQuantity the only optional value.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offermodel.CompoundFixedPrice
import offers.OfferParameters

@JsonClass(generateAdapter = true)
data class GraphqlCompoundFixedPriceParameters(
    @Json(name = "__typename")
    override val typeName: String,
    override val buyQuantity: Int?,
    override val availableDays: List<String>,
    override val offerValue: Int
) : OfferParameters, CompoundFixedPrice
