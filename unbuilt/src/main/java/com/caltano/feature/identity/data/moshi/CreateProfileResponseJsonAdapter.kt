/*
 * Converts CreateProfileResponse, a single required transientOpaqueId string, to and from JSON
 * with Moshi. fromJson skips unknown keys and requires the id to be present and non-null; toJson
 * writes it as the only member.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * public com.caltano.feature.identity.data.moshi.CreateProfileResponse
 * public constructor(
 *    public val transientOpaqueId: kotlin.String
 * ): com.caltano.feature.identity.data.moshi.CreateProfileResponse
 * ```
 */
public class CreateProfileResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateProfileResponse>() {
  /**
   * selectName returns 0 for transientOpaqueId and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transientOpaqueId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "transientOpaqueId")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CreateProfileResponse").append(')') }

  override fun fromJson(reader: JsonReader): CreateProfileResponse {
    var transientOpaqueId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws unexpectedNull at once instead of waiting for the missing
          // check.
          transientOpaqueId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("transientOpaqueId", "transientOpaqueId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, transientOpaqueId is still null here and missingProperty is
    // thrown; a repeated key keeps its last value.
    return CreateProfileResponse(
      transientOpaqueId = transientOpaqueId ?:
          throw Util.missingProperty("transientOpaqueId", "transientOpaqueId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateProfileResponse?) {
    // A null response object is rejected unless the adapter is wrapped with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transientOpaqueId")
    stringAdapter.toJson(writer, value_.transientOpaqueId)
    writer.endObject()
  }
}
