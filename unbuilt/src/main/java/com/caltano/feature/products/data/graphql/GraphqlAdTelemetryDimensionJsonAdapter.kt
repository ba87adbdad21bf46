/*
 * Converts GraphqlAdTelemetryDimension to and from a JSON object whose "key" and "value" must both
 * be non-null strings. fromJson takes the fields in any order and builds the object only after
 * endObject. toJson writes both fields in a fixed order.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlAdTelemetryDimensionJsonAdapter(moshi: Moshi)
  : JsonAdapter<GraphqlAdTelemetryDimension>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  /**
   * One string adapter serves both fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  override fun toString(): String = "GeneratedJsonAdapter(" + "GraphqlAdTelemetryDimension" + ")"

  override fun fromJson(reader: JsonReader): GraphqlAdTelemetryDimension {
    var key: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers follow the name order in options. A repeated name overwrites the earlier
      // value, and unknown names are skipped along with their values.
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent field is still null here and raises missingProperty, whereas a JSON null fails
    // earlier with unexpectedNull.
    return GraphqlAdTelemetryDimension(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlAdTelemetryDimension?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
