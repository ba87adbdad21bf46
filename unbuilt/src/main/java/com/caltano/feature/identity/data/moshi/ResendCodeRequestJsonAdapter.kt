/*
 * Converts ResendCodeRequest to and from a JSON object with one key, "type". The type string is
 * required on read and always written on write. Unknown keys are ignored, and a null request
 * cannot be written.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResendCodeRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResendCodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * 39 is 21 for the prefix, 17 for "ResendCodeRequest" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ResendCodeRequest").append(')') 
  }

  override fun fromJson(reader: JsonReader): ResendCodeRequest {
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once with the key name. An absent key is caught only after the
        // object closes.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResendCodeRequest(
      type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResendCodeRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    // The type is written as it stands, with no check against "PHONE_VERIFICATION" or any other
    // value.
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
