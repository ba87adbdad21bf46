package com.caltano.fd.data.compat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Legacy mapping from a user's email to their consumer id, stored as JSON with short keys.
 */
@JsonClass(generateAdapter = true)
internal data class LegacyUserIndexEntry(
    @param:Json(name = "a") val email: String = "",
    @param:Json(name = "b") val consumerId: String = "",
)
