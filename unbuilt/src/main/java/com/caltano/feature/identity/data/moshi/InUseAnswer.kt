/*
 * Moshi-generated JSON model holding a required uniqueness flag and message.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InUseAnswer(
  val isUnique: Boolean,
  val message: String
)
