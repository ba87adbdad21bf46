/*
 * Immutable request data for Moshi JSON; its five nullable properties default to null, so callers
 * may omit them and the adapter treats them as optional.
 */
package com.caltano.feature.identity.data.moshi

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
    val termsOptIn: Boolean? = null
)
