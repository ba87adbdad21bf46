/*
 * Holds an expiring offer decorator parsed from GraphQL JSON: its type name, expiry timestamp,
 * priority and type string.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime
import offermodel.OfferDecorator

@JsonClass(generateAdapter = true)
data class GraphqlExpiringOfferDecorator(
    override val __typename: String,
    val expireDate: OffsetDateTime,
    override val priority: Int,
    override val type: String,
) : OfferDecorator
