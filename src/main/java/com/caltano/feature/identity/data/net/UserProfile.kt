/*
 * Holds a user's profile, serialized through the Moshi instance from MoshiProvider. Email, first
 * and last name and phone number are required, and the other fields default to null. consumerId
 * uses the JSON key cid and falls back to an empty string.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import serialization.MoshiProvider

@JsonClass(generateAdapter = true)
data class UserProfile(

    val associateCode: String? = null,

    @Json(name = "cid")
    val consumerId: String = "",

    val email: String,

    val emailOptIn: Boolean? = null,

    val firstName: String,

    val lastName: String,

    val marketingEmail: String? = null,

    val password: String? = null,

    val phoneNumber: String,

    val smsCode: String? = null,

    val smsOptIn: Boolean? = null,

    val termsOptIn: Boolean? = null,

    val transientOpaqueId: String? = null,

    val homeStore: String? = null
) {
    companion object {
        /**
         * checkNotNull turns a null result, such as for the JSON text null, into an
         * IllegalStateException.
         */
        fun fromJson(json: String): UserProfile =
            checkNotNull(jsonAdapter().fromJson(json))

        fun jsonAdapter(): JsonAdapter<UserProfile> = MoshiProvider.moshi().adapter(UserProfile::class.java)
    }

    fun toJson(): String = jsonAdapter().toJson(this)
}
