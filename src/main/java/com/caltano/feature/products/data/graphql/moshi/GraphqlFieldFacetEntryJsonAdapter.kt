/*
 * Reads and writes GraphqlFieldFacetEntry JSON objects that have a count key and an entry key,
 * both required. fromJson stores each recognized value, skips unknown keys and builds the entry
 * only after the object closes.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class GraphqlFieldFacetEntryJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlFieldFacetEntry>() {
  /**
   * selectName returns 0 for count and 1 for entry, matching the branches below, and -1 for
   * anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "entry")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "count")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "entry")

  override fun fromJson(reader: JsonReader): GraphqlFieldFacetEntry {
    var count: Int? = null
    var entry: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails immediately, while an absent key is caught later by
        // missingProperty.
        0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
        1 -> entry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entry", "entry", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped as well, so the reader moves on to the next name whether that
          // value is a scalar, an array or an object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlFieldFacetEntry(
        count = count ?: throw Util.missingProperty("count", "count", reader),
        entry = entry ?: throw Util.missingProperty("entry", "entry", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlFieldFacetEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("entry")
    stringAdapter.toJson(writer, value_.entry)
    writer.endObject()
  }

  /**
   * A capacity of 44 is the exact length: 21 for the prefix, 22 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("GraphqlFieldFacetEntry").append(')')
  }
}
