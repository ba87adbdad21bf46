/*
 * Converts MixAndMatchFilterInput to and from a JSON object carrying only the required
 * mixAndMatchId string. fromJson ignores unknown keys and lets a repeated mixAndMatchId overwrite
 * the earlier one. A null or absent value raises a Moshi error instead of producing an object.
 * toJson writes the single key and throws when given a null value.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MixAndMatchFilterInputJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MixAndMatchFilterInput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mixAndMatchId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mixAndMatchId")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): MixAndMatchFilterInput {
    var mixAndMatchId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          mixAndMatchId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mixAndMatchId",
              "mixAndMatchId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace before the presence check, so a missing mixAndMatchId
    // is reported only after the whole object has been read.
    reader.endObject()
    return MixAndMatchFilterInput(
        mixAndMatchId = mixAndMatchId ?: throw Util.missingProperty("mixAndMatchId",
            "mixAndMatchId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MixAndMatchFilterInput?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mixAndMatchId")
    stringAdapter.toJson(writer, value_.mixAndMatchId)
    writer.endObject()
  }

  /**
   * 44 is the exact length: 21 prefix characters, 22 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MixAndMatchFilterInput").append(')')
    }
}
