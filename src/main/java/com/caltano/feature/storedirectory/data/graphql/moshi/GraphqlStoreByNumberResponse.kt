package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

/**
 * The data of the store by number query: storeByNumber is required.
 */
@JsonClass(generateAdapter = true)
internal data class GraphqlStoreByNumberResponse(
    val storeByNumber: GraphqlStoreEntryData
)
