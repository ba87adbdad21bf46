/*
 * JSON body for profile creation with five required strings; the four optional fields default to
 * null when absent from the JSON.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateProfileRequest(
  val email: String,
  val password: String,
  val phoneNumber: String,
  val firstName: String,
  val lastName: String,
  val associateCode: String? = null,
  val emailOptIn: Boolean? = null,
  val smsOptIn: Boolean? = null,
  val termsOptIn: Boolean? = null
)
