/*
 * Holds a GraphQL offer decorator's typename, priority and type, read from JSON by a
 * Moshi-generated adapter.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import offers.GraphqlDecorator

@JsonClass(generateAdapter = true)
internal data class GraphqlBasicOfferDecorator(
    override val __typename: String,
    override val priority: Int,
    override val type: String
) : GraphqlDecorator
