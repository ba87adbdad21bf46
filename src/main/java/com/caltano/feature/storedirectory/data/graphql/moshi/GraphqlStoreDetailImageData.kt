/*
 * Holds one store image record: numeric id, purpose, owning store id and URL.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlStoreDetailImageData(
    val imageId: Int,
    val purpose: String,
    val storeId: String,
    val url: String
)
