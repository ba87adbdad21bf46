/*
 * Holds optional token data and a stored Long. empty() builds an instance with null data and zero
 * stored, for which hasData is false.
 */
package com.caltano.feature.identity.data

import com.squareup.moshi.JsonClass
import com.caltano.feature.identity.data.net.TokenData

@JsonClass(generateAdapter = true)
data class TokenSummary(
        val data: TokenData?,
        val stored: Long
) {

    val hasData: Boolean
        get() = this.data != null

    companion object {

        fun empty(): TokenSummary {
            return TokenSummary(null, 0)
        }
    }
}
