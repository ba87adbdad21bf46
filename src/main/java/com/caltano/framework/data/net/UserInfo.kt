/*
 * User profile parsed from JSON, with a display-ready phone number derived from the raw one.
 */
package com.caltano.framework.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.caltano.framework.util.PhoneFormatter

@JsonClass(generateAdapter = true)
data class UserInfo(
	val userId: String,
	val firstName: String?,
	val lastName: String?,

	@Json(name = "email") val emailAddress: String,

	val phone: String?,
	val marketingOptIn: Boolean
) {
	/**
	 * A null phone is passed as an empty string, so the formatter runs on every construction and
	 * its result is fixed.
	 */
	val formattedPhone = PhoneFormatter.format(phone ?: "")
}
