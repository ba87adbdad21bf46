/*
 * Holds one required boolean status, read from and written to JSON.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IsAssociate(
  val status: Boolean
)
