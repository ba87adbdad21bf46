package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

/** Email-only password reset request. */
@JsonClass(generateAdapter = true)
data class ResetPasswordEmailRequest(
    val email: String,
)
