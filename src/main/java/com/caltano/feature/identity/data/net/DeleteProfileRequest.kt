/*
 * Email and phone pair; both must be present, non-null strings.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteProfileRequest(
  val email: String,
  val phone: String
)
