/*
 * Holds BoGo offer parameters that a Moshi-generated adapter parses from GraphQL JSON.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import offers.GraphqlParameters

@JsonClass(generateAdapter = true)
internal data class GraphqlBoGoParameters(
    override val __typename: String,
    val buyQuantity: Int?,
    val getQuantity: Int,
    override val availableDays: List<String>,
    override val offerValue: Int
) : GraphqlParameters
