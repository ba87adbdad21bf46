/*
 * Holds one placement's size, identifier and optional ad reference, read from JSON.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlDefaultLeafPlacement(
    val adRef: String?,
    val height: Int,
    val id: String,
    val width: Int,
)
