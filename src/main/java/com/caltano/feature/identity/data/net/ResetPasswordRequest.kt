package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

/** Token-based request to set a new password. */
@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
    val token: String,
    val newPassword: String,
)
