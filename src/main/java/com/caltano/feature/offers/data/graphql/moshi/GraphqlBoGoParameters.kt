/*
 * Holds GraphQL buy-get offer parameters for both OfferParameters and BuyGetParameters; only
 * buyQuantity may be null, and __typename maps onto typeName.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offers.OfferParameters
import promotions.BuyGetParameters

@JsonClass(generateAdapter = true)
internal data class GraphqlBoGoParameters(
    @Json(name = "__typename") override val typeName: String,
    override val buyQuantity: Int?,
    override val getQuantity: Int,
    override val availableDays: List<String>,
    override val offerValue: Int,
) : OfferParameters, BuyGetParameters
