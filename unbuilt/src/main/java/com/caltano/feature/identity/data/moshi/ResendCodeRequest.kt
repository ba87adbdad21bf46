/*
 * A request body carrying a code type string. The companion builds the phone-verification variant.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResendCodeRequest(
  val type: String
) {
    companion object {
        /**
         * Always returns a request whose type is "PHONE_VERIFICATION".
         */
        fun phoneVerificationRequest(): ResendCodeRequest {
            return ResendCodeRequest("PHONE_VERIFICATION")
        }
    }
}
