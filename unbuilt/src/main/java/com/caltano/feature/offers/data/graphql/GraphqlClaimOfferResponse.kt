/*
 * Holds the claimOffer string from a claim reply, defaulting to null when it is absent.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlClaimOfferResponse(
  @field:Json(name = "claimOffer")
  val claimOffer: String? = null,
)
