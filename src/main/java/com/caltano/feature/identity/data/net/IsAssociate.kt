/*
 * A single required boolean status; an absent or null status fails JSON parsing.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IsAssociate(
  val status: Boolean
)
