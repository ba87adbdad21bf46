/*
 * Converts DeleteProfileRequest to and from JSON with Moshi. fromJson matches keys against
 * options, skips unknown ones, and builds the request only after both strings are found; toJson
 * writes email, then phone.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * public com.caltano.feature.identity.data.moshi.DeleteProfileRequest
 * public constructor(
 *    public val email: kotlin.String,
 *    public val phone: kotlin.String
 * ): com.caltano.feature.identity.data.moshi.DeleteProfileRequest
 * ```
 */
public class DeleteProfileRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DeleteProfileRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "phone")

  /**
   * One String adapter reads and writes both fields, although it is labelled with email.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DeleteProfileRequest").append(')') }

  override fun fromJson(reader: JsonReader): DeleteProfileRequest {
    var email: String? = null
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null throws at once; a missing key is caught after the object closes.
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        1 -> {
          phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that is still null here means its key never appeared, so missingProperty is thrown
    // naming that field.
    return DeleteProfileRequest(
      email = email ?: throw Util.missingProperty("email", "email", reader),
      phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeleteProfileRequest?) {
    // Null values need a nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.endObject()
  }
}
