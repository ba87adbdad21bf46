/*
 * Maps GraphqlKVPairInput to and from a two-key JSON object. Both key and value must be present as
 * non-null strings, and any other keys are skipped.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// Code written by Moshi's codegen.
internal class GraphqlKVPairInputJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlKVPairInput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  /**
   * One adapter serves both key and value.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  override fun fromJson(reader: JsonReader): GraphqlKVPairInput {
    var key: String? = null
    var value__: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        // Errors report value__ as the property name, matching the local variable, and value as
        // the JSON name.
        1 -> value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys fail here with missingProperty, while explicit nulls have already failed in the
    // loop; a duplicate key keeps its last value.
    return GraphqlKVPairInput(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlKVPairInput?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * 40 is the exact length of the built string.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GraphqlKVPairInput").append(')')
    }
}
