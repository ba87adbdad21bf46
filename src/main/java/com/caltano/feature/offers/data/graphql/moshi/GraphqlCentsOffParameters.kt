package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import discount.CentsOffDiscount
import offer.CentsOffParameters

/**
 * Graphql data class for [CentsOffParameters]
 */
@JsonClass(generateAdapter = true)
data class GraphqlCentsOffParameters(
    @Json(name = "__typename")
    override val typeName: String,
    override val buyQuantity: Int?,
    override val availableDays: List<String>,
    override val offerValue: Int,
) : CentsOffParameters, CentsOffDiscount
