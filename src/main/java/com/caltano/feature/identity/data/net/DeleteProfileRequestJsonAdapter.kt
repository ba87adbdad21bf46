/*
 * Reads and writes DeleteProfileRequest as a JSON object with string fields email and phone, both
 * required and non-null. fromJson accepts the names in any order and matches each against options
 * by index. It builds the request only after the object closes. toJson always writes email before
 * phone. One String adapter serves both fields.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteProfileRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeleteProfileRequest>() {
  /**
   * Position matters here: email is index 0 and phone is index 1, which match the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "phone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun fromJson(reader: JsonReader): DeleteProfileRequest {
    var email: String? = null
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          email = stringAdapter.fromJson(reader)
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
        }
        1 -> {
          phone = stringAdapter.fromJson(reader)
          if (phone == null) {
            throw Util.unexpectedNull("phone", "phone", reader)
          }
        }
      }
    }
    reader.endObject()
    // If either field is absent this throws, and email is checked first, so a body with neither
    // field reports email.
    return DeleteProfileRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, request: DeleteProfileRequest?) {
    if (request == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, request.email)
    writer.name("phone")
    stringAdapter.toJson(writer, request.phone)
    writer.endObject()
  }

  /**
   * The capacity 42 is the 21-character prefix, plus 20 for the class name, plus the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DeleteProfileRequest").append(')') }
}
