/*
 * Reads and writes GraphqlAdTelemetryDimension as a JSON object with a string key and value. One
 * shared string adapter handles both fields. fromJson accepts the keys in any order and ignores
 * unknown ones, while toJson writes key and then value.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlAdTelemetryDimensionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlAdTelemetryDimension>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  override fun fromJson(reader: JsonReader): GraphqlAdTelemetryDimension {
    var key: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw unexpectedNull("key", "key", reader)
        // In the error, the first argument, value__, is reported as the property name, and the
        // second is the JSON key.
        1 -> value = stringAdapter.fromJson(reader) ?: throw unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value moves the reader past the whole unknown member,
          // including any nested objects.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlAdTelemetryDimension(
        key = key ?: throw missingProperty("key", "key", reader),
        value = value ?: throw missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlAdTelemetryDimension?) {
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
   * The capacity 49 matches the length of the built string: 21 + 27 + 1.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlAdTelemetryDimension").append(')') }
}
