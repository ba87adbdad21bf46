/*
 * Maps a program account payload, renaming accountId and accountStatus to id and status.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlLoyaltyProgramAccount(
    @Json(name = "accountId") val id: String,
    @Json(name = "accountStatus") val status: String,
    val programId: String
)
