/*
 * Wraps a single required transientOpaqueId string read from JSON.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateProfileResponse(
    val transientOpaqueId: String
)
