/*
 * Carries a chain's image URL from GraphQL JSON; the URL is required and never null.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlChainBrandingData(
    val chainImageUrl: String
)
