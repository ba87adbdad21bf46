/*
 * Holds fixed price offer parameters from GraphQL: type name, optional buy quantity, available
 * days and offer value.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import offermodel.GraphqlParameters

@JsonClass(generateAdapter = true)
data class GraphqlFixedPriceParameters(
    override val __typename: String,
    val buyQuantity: Int?,
    val availableDays: List<String>,
    val offerValue: Int,
) : GraphqlParameters
