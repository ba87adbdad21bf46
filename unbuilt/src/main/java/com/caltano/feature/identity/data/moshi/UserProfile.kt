/*
 * Holds a user's identity profile and converts it to and from JSON text. Both directions use the
 * Moshi adapter for UserProfile taken from MoshiProvider. The JSON key cid maps to consumerId,
 * which defaults to an empty string when absent.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import serialization.MoshiProvider

@JsonClass(generateAdapter = true)
data class UserProfile(
    val associateCode: String? = null,
    @Json(name = "cid") val consumerId: String = "",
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
    val homeStore: String? = null,
) {
    companion object {
        /**
         * checkNotNull turns a null result from the adapter into an IllegalStateException instead
         * of returning null.
         */
        fun fromJson(json: String): UserProfile = checkNotNull(jsonAdapter().fromJson(json))

        fun jsonAdapter(): JsonAdapter<UserProfile> {
            val moshi = MoshiProvider.moshi()
            return moshi.adapter(UserProfile::class.java)
        }
    }

    fun toJson(): String = jsonAdapter().toJson(this)
}
