/*
 * Reads and writes IsAssociate as a JSON object with one required boolean key, "status". Unknown
 * keys are skipped. A null or missing status throws, and writing needs a non-null value.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IsAssociateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IsAssociate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "status")

  /**
   * The capacity of 33 is the exact length of "GeneratedJsonAdapter(IsAssociate)": 21 characters
   * of prefix, 11 of name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("IsAssociate").append(')') 
  }

  override fun fromJson(reader: JsonReader): IsAssociate {
    var status: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once. An absent key is caught only after the object closes.
        0 -> status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The missing-property check comes after this call, so an input such as {} is read completely
    // and then fails on status.
    reader.endObject()
    return IsAssociate(
      status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: IsAssociate?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    booleanAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
