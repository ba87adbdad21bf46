package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * The data of the nearby stores query: stores is required.
 */
@JsonClass(generateAdapter = true)
data class GraphqlNearbyStoresResponse(
    val stores: GraphqlNearby
)
