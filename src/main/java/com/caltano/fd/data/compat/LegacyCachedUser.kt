/*
 * Holds a cached user record that Moshi reads and writes through a generated adapter; every
 * property has a default, and consumerId travels under the JSON key cID.
 */
package com.caltano.fd.data.compat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyCachedUser(
    val associateId: String = "",
    @Json(name = "cID")
    val consumerId: String = "",
    val email: String = "",
    val firstName: String = "",
    val hasReceivedReward: Boolean = false,
    val inmarToken: String = "",
    val lastName: String = "",
    val phoneNumber: String = "",
    val savings: Double = 0.0,
    val scOptIn: Boolean = false,
    val showPromotions: Boolean = false,
    val token: String = ""
)
