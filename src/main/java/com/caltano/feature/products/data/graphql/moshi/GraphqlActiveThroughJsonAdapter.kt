/*
 * Reads and writes GraphqlActiveThrough as a JSON object holding end and start, each passed to the
 * GraphqlActiveDate adapter. Keys may arrive in any order, and values stay in locals until the
 * object ends. toJson writes end before start.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlActiveThroughJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlActiveThrough>() {
  private val options: JsonReader.Options = JsonReader.Options.of("end", "start")

  /**
   * One adapter serves both fields because they share a type; the "end" argument only names the
   * field in Moshi's lookup errors.
   */
  private val dateAdapter: JsonAdapter<GraphqlActiveDate> =
      moshi.adapter(GraphqlActiveDate::class.java, emptySet(), "end")

  override fun fromJson(reader: JsonReader): GraphqlActiveThrough {
    var end: GraphqlActiveDate? = null
    var start: GraphqlActiveDate? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null end or start fails here at once, while a missing key fails later, after
        // endObject.
        0 -> end = dateAdapter.fromJson(reader) ?: throw unexpectedNull("end", "end", reader)
        1 -> start = dateAdapter.fromJson(reader) ?: throw unexpectedNull("start", "start", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The null checks here report which required key never appeared. For example, {"end":{...}} on
    // its own throws a missing-property error for start.
    return GraphqlActiveThrough(
        end = end ?: throw missingProperty("end", "end", reader),
        start = start ?: throw missingProperty("start", "start", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlActiveThrough?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("end")
    dateAdapter.toJson(writer, value.end)
    writer.name("start")
    dateAdapter.toJson(writer, value.start)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GraphqlActiveThrough").append(')') }
}
