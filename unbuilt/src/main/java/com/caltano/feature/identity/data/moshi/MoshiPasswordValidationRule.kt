/*
 * A password rule decoded from JSON. Its check compiles regexStr on every call and requires the
 * whole password to match it.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import validation.PasswordValidationRule

@JsonClass(generateAdapter = true)
data class MoshiPasswordValidationRule(
  override val id: String,
  @Json(name = "regex") val regexStr: String,
  @Json(name = "desc") override val description: String,
  @Json(name = "alt_text") override val accessibilityString: String?
) : PasswordValidationRule {
  /**
   * Regex.matches tests the entire input, so "[a-z]+" accepts "abc" but rejects "abc1". An invalid
   * pattern throws here, not during decoding.
   */
  override fun matches(password: String): Boolean {
    return regexStr.toRegex().matches(password)
  }
}
