package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * The stores near the searched place; the list is required, and may be empty.
 */
@JsonClass(generateAdapter = true)
data class GraphqlNearby(
    val nearby: List<GraphqlNearbyStoreData>
)
