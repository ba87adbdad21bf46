/*
 * Request body for phone verification, converted by the adapter that @JsonClass asks Moshi codegen
 * to generate; properties with defaults can be left out when it is built.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyPhoneRequest(
    val transientOpaqueId: String,
    val smsCode: String,
    val email: String,
    val password: String? = null,
    val phoneNumber: String,
    val firstName: String,
    val lastName: String,
    val associateCode: String? = null,
    val emailOptIn: Boolean? = null,
    val smsOptIn: Boolean? = null,
    val termsOptIn: Boolean? = null,
)
