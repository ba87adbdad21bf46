/*
 * Holds one password rule read from the JSON keys id, regex, desc and alt_text; an invalid regex
 * pattern makes construction, and so parsing, throw.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordValidationRule(
  val id: String,
  @Json(name = "regex") val regexStr: String,
  @Json(name = "desc") val description: String,
  @Json(name = "alt_text") val accessibilityString: String
) {
  /**
   * Compiled from this class's [regexStr] at construction.
   */
  val regex: Regex = Regex(regexStr)
}
