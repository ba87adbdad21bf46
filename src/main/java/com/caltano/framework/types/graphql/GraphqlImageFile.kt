/*
 * Implements ImageFile with three required strings. The @Json names make deviceClass travel as the
 * JSON key device and url as uri.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import image.ImageFile

@JsonClass(generateAdapter = true)
data class GraphqlImageFile(
  override val density: String,
  @Json(name = "device")
  override val deviceClass: String,
  @Json(name = "uri")
  override val url: String,
) : ImageFile
