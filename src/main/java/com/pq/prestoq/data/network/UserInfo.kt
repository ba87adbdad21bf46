/*
 * Holds a user's profile parsed from JSON, with the email key read into emailAddress.
 */
package com.pq.prestoq.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfo(
    val userId: String,
    val firstName: String?,
    val lastName: String?,
    @Json(name = "email")
    val emailAddress: String,
    val phone: String?,
    val marketingOptIn: Boolean,
) {
    /**
     * Runs normalizedPhone at every construction, on an empty string when phone is null.
     */
    init {
        (phone ?: "").normalizedPhone()
    }
}
