/*
 * JSON body for profile deletion; email and phone are both required strings.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteProfileRequest (
    val email: String,
    val phone: String
)
