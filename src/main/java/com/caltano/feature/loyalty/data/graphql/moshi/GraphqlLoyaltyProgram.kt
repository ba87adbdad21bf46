/*
 * Maps a loyalty program payload with its optional account, renaming programId and programName to
 * id and name.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlLoyaltyProgram(
    val account: GraphqlLoyaltyProgramAccount?,
    @Json(name = "programId") val id: String,
    val enrolled: Boolean,
    @Json(name = "programName") val name: String
)
