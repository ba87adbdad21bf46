/*
 * Immutable offer-action record for OfferActionFields whose dateStr property reads and writes the
 * JSON key "date"; sourceId may be null.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import offers.OfferActionFields

@JsonClass(generateAdapter = true)
data class GraphqlShopperOfferAction(
    override val action: String,
    @Json(name = "date") override val dateStr: String,
    override val source: String,
    override val sourceId: String?,
) : OfferActionFields
