/*
 * Holds the claim-multiple-offers reply, whose data map is read by position.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonClass
import graphql.Error
import graphql.GraphqlResponse

/**
 * Claim multiple offers response.
 */
@JsonClass(generateAdapter = true)
data class GraphqlClaimMultipleOffersQueryResponse(
    val data: Map<String, String>?,
    val error: String?,
    override val errors: List<Error>?
) : GraphqlResponse<Map<String, String>> {
    /**
     * Position 2 looks up key c2, and the result is null if data or that key is absent.
     */
    fun getDataAt(position: Int): String? = data?.get("c$position")
}
