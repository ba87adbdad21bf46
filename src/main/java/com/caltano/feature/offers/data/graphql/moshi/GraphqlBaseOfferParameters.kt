/*
 * Models a GraphQL offer-parameters object that a generated Moshi adapter decodes, mapping the
 * JSON key __typename onto typeName.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offers.OfferParameters

@JsonClass(generateAdapter = true)
internal data class GraphqlBaseOfferParameters(
    @Json(name = "__typename") override val typeName: String,
    override val availableDays: List<String>,
    override val offerValue: Int,
) : OfferParameters
