/*
 * Converts ResetPasswordEmailRequest to and from a JSON object with a single required "email"
 * string. Reading accepts keys in any order, skips unknown ones and throws on a null or missing
 * email. Writing refuses a null request. The email's format is not checked.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResetPasswordEmailRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResetPasswordEmailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * 47 is 21 for the prefix, 25 for "ResetPasswordEmailRequest" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ResetPasswordEmailRequest").append(')') 
  }

  override fun fromJson(reader: JsonReader): ResetPasswordEmailRequest {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "email" appears more than once, the last value wins.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"mail":"x"} is skipped as unknown, so email stays null and missingProperty
    // throws.
    return ResetPasswordEmailRequest(
      email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResetPasswordEmailRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
