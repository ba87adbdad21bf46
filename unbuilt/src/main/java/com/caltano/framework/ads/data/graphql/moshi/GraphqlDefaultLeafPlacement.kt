/*
 * A placement holding width, height, an id and an optional adRef.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class GraphqlDefaultLeafPlacement(
  val adRef: String?,
  val height: Int,
  val id: String,
  val width: Int
)
