package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass

import serialization.MoshiProvider

/**
 * Token data holds the auth tokens.
 */
@JsonClass(generateAdapter = true)
data class TokenData(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "token_type") val type: String,
    @Json(name = "expires_in") val ttl: Long,
    @Json(name = "refresh_token") val refreshToken: String = ""
) {

    /**
     * Creates a json string representation of this model.
     * @return json string
     */
    fun toJson(): String = adapter().toJson(this)

    /**
     * fromJson throws IllegalStateException when the text is the JSON literal null. adapter()
     * looks up MoshiProvider on every call. An absent refresh_token becomes "".
     */
    companion object {

        /**
         * Creates a TokenData model from a json string.
         */
        fun fromJson(json: String): TokenData = checkNotNull(adapter().fromJson(json))

        /**
         * @return a TokenData adapter.
         */
        fun adapter(): JsonAdapter<TokenData> = MoshiProvider.moshi().adapter(TokenData::class.java)
    }
}
