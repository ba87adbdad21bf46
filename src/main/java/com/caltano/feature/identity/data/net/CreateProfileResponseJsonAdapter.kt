/*
 * Converts between a JSON object and CreateProfileResponse, whose one string field
 * transientOpaqueId must be present and non-null. fromJson checks each name against options, keeps
 * the last value seen for the known name and skips every other name. toJson writes that one field
 * back. Both directions share one String adapter, taken from moshi at construction.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateProfileResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateProfileResponse>() {
  /**
   * Index 0 in these options is branch 0 in fromJson, so adding a name means adding a matching
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transientOpaqueId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "transientOpaqueId")

  override fun fromJson(reader: JsonReader): CreateProfileResponse {
    var transientOpaqueId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          transientOpaqueId = stringAdapter.fromJson(reader)
          // A JSON null fails at once with the field's name, not later as a missing field.
          if (transientOpaqueId == null) {
            throw Util.unexpectedNull("transientOpaqueId", "transientOpaqueId", reader)
          }
        }
      }
    }
    reader.endObject()
    // This check runs only after endObject, so an absent key fails once the whole object has been
    // read.
    return CreateProfileResponse(
        transientOpaqueId = transientOpaqueId ?: throw Util.missingProperty("transientOpaqueId",
            "transientOpaqueId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateProfileResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transientOpaqueId")
    stringAdapter.toJson(writer, value_.transientOpaqueId)
    writer.endObject()
  }

  /**
   * The capacity 43 is the exact output length: 21 for the prefix, 21 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CreateProfileResponse").append(')') }
}
