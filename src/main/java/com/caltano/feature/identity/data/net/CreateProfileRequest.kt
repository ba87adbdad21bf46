/*
 * Carries the sign-up fields. The five strings are required, while the associate code and the
 * three opt-in flags default to null when omitted.
 */
package com.caltano.feature.identity.data.net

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
    val termsOptIn: Boolean? = null,
)
