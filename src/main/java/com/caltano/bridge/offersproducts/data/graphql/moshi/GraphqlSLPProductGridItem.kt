/*
 * Moshi-mapped grid item whose JSON "products" array fills productIds, with an optional title.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import ce.ProductGridItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphqlSLPProductGridItem(@Json(name = "products") override val productIds: List<String>, override val title: String?): ProductGridItem
