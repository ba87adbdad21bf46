/*
 * One action taken on an offer, with its time and origin; only sourceId is nullable.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

@JsonClass(generateAdapter = true)
public data class GraphqlShopperOfferAction(
        val action: String,
        val date: OffsetDateTime,
        val source: String,
        val sourceId: String?
)
