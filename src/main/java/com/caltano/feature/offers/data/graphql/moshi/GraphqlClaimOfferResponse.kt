/*
 * Carries the claimOffer string result, which defaults to null.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GraphqlClaimOfferResponse(
    val claimOffer: String? = null
)
