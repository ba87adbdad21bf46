package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass

/**
 * The request for resetting password.
 */
@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
    val token: String,
    val newPassword: String
)
