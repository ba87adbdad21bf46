/*
 * Carries the decoded expiry fields of an offer. The JSON key __typename is stored as typeName and
 * expireDate as expireDateStr, and all four fields are required.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offermodel.ExpiringOfferDecorator
import offercore.ExpiringOffer

@JsonClass(generateAdapter = true)
data class GraphqlExpiringOfferDecorator(
    @Json(name = "__typename")
    override val typeName: String,
    @Json(name = "expireDate")
    override val expireDateStr: String,
    override val priority: Int,
    override val type: String
) : ExpiringOffer, ExpiringOfferDecorator
