package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * The data of the store details query: store is required.
 */
@JsonClass(generateAdapter = true)
data class GraphqlStoreDetailsResponse(
    val store: GraphqlStoreEntryData
)
