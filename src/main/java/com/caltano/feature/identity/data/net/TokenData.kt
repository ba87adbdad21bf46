/*
 * Holds a token response under snake_case JSON names and converts itself to and from JSON through
 * an adapter fetched from MoshiProvider; refresh_token may be omitted.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import serialization.MoshiProvider

@JsonClass(generateAdapter = true)
data class TokenData(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "token_type") val type: String,
    @Json(name = "expires_in") val ttl: Long,
    @Json(name = "refresh_token") val refreshToken: String = "",
) {
    val json: String
        get() = adapter.toJson(this)

    companion object {
        // checkNotNull turns a literal JSON null into an IllegalStateException.
        fun fromJson(json: String): TokenData = checkNotNull(adapter.fromJson(json))
        val adapter: JsonAdapter<TokenData>
            get() = MoshiProvider.moshi().adapter(TokenData::class.java)
    }
}
