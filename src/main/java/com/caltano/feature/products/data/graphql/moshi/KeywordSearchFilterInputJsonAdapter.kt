/*
 * Converts KeywordSearchFilterInput to and from a one-key JSON object whose keyword string must be
 * present and non-null. fromJson skips any other keys and keeps the last keyword if the key
 * repeats. It throws unexpectedNull for an explicit null, or missingProperty when the key is
 * absent. toJson rejects a null value itself instead of writing a JSON null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class KeywordSearchFilterInputJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeywordSearchFilterInput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("keyword")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "keyword")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): KeywordSearchFilterInput {
    var keyword: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          keyword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyword", "keyword",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KeywordSearchFilterInput(
        keyword = keyword ?: throw Util.missingProperty("keyword", "keyword", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: KeywordSearchFilterInput?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("keyword")
    stringAdapter.toJson(writer, value_.keyword)
    writer.endObject()
  }

  /**
   * 46 matches the result length: 21 prefix characters, 24 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("KeywordSearchFilterInput").append(')')
    }
}
