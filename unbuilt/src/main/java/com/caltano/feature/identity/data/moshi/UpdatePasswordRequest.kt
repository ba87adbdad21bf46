package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass

/**
 * The request JSON object for updating the existing password of the user.
 */
@JsonClass(generateAdapter = true)
data class UpdatePasswordRequest(
    val oldPassword: String,
    val newPassword: String
)
