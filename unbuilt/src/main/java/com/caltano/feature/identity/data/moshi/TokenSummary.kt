package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass

/**
 * Token summary holding optional token data and a stored value.
 */
@JsonClass(generateAdapter = true)
data class TokenSummary(
    val data: TokenData?,
    val stored: Long
) {

    /**
     * True only when data is present; stored is ignored, so empty() reads false.
     */
    val hasData: Boolean
        get() = data != null

    companion object {

        /**
         * Creates a summary without token data.
         */
        fun empty() = TokenSummary(data = null, stored = 0L)
    }
}
