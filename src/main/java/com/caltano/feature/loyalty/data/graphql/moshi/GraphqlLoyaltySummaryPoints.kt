/*
 * Moshi model of one summary points entry; only points is required, while the expiry date and
 * source stay nullable strings.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlLoyaltySummaryPoints(
    @Json(name = "expiresOn") val expirationDateStr: String?,
    val points: Int,
    @Json(name = "source") val loyaltyPointSource: String?,
)
