package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResendCodeRequest(
    val type: String,
) {
    companion object {
        /**
         * The type string is fixed here; the request carries no other field.
         */
        fun phoneVerificationRequest(): ResendCodeRequest =
            ResendCodeRequest(
                type = "PHONE_VERIFICATION",
            )
    }
}
