/*
 * Data class read from JSON whose typeName comes from the __typename key; its four properties
 * override members of CompoundCentsOff and OfferParameters, and only buyQuantity is nullable.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offers.OfferParameters
import offermodel.CompoundCentsOff

@JsonClass(generateAdapter = true)
data class GraphqlCompoundCentsOffParameters(
    @Json(name = "__typename")
    override val typeName: String,
    override val buyQuantity: Int?,
    override val availableDays: List<String>,
    override val offerValue: Int
) : CompoundCentsOff, OfferParameters
