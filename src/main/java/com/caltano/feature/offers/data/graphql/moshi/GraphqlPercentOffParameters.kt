/*
 * Holds percent-off offer parameters: typeName read from "__typename", an optional buyQuantity,
 * and the required availableDays and offerValue.
 */
package com.caltano.feature.offers.data.graphql.moshi

import offers.PercentOffParameters
import offers.OfferParameters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlPercentOffParameters(
    @param:Json(name = "__typename")
    override val typeName: String,
    override val buyQuantity: Int?,
    override val availableDays: List<String>,
    override val offerValue: Int
) : OfferParameters, PercentOffParameters
