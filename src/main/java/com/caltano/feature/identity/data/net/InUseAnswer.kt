/*
 * Uniqueness flag plus message; both must appear, non-null, in parsed JSON.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InUseAnswer(
  val isUnique: Boolean,
  val message: String
)
