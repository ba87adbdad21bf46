/*
 * Moshi-bound offer parameters, read from the JSON key __typename, in which buyQuantity alone may
 * be null or absent.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offers.OfferParameters
import schema.TypeNamed

@JsonClass(generateAdapter = true)
data class GraphqlFreeOfferParameters(
    @param:Json(name = "__typename") override val typeName: String,
    override val buyQuantity: Int?,
    override val availableDays: List<String>,
    override val offerValue: Int
) : OfferParameters, TypeNamed
