/*
 * Reads and writes GraphqlAdTelemetry as a JSON object with aid, aiid and a dimensions array. The
 * two identifiers share one string adapter. The array goes through a List adapter that Moshi
 * builds for GraphqlAdTelemetryDimension, which uses that type's own adapter for each element. All
 * three keys are required and must be non-null, but they may come in any order, and unknown keys
 * are skipped.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlAdTelemetryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlAdTelemetry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aid", "aiid", "dimensions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "aid")

  /**
   * Types.newParameterizedType is needed because List::class.java alone loses the element type,
   * and without it Moshi could not choose the dimension adapter.
   */
  private val dimensionsAdapter: JsonAdapter<List<GraphqlAdTelemetryDimension>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlAdTelemetryDimension::class.java),
      emptySet(), "dimensions")

  override fun fromJson(reader: JsonReader): GraphqlAdTelemetry {
    var aid: String? = null
    var aiid: String? = null
    var dimensions: List<GraphqlAdTelemetryDimension>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> aid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aid", "aid", reader)
        1 -> aiid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aiid", "aiid", reader)
        // An empty array is accepted and gives an empty list; only a null value or a missing key
        // fails.
        2 -> dimensions = dimensionsAdapter.fromJson(reader) ?: throw unexpectedNull("dimensions",
            "dimensions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlAdTelemetry(
        aid = aid ?: throw missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw missingProperty("aiid", "aiid", reader),
        dimensions = dimensions ?: throw missingProperty("dimensions", "dimensions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlAdTelemetry?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aid")
    stringAdapter.toJson(writer, value.aid)
    writer.name("aiid")
    stringAdapter.toJson(writer, value.aiid)
    writer.name("dimensions")
    dimensionsAdapter.toJson(writer, value.dimensions)
    writer.endObject()
  }

  /**
   * The capacity 40 is the length of the built string: 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GraphqlAdTelemetry").append(')') }
}
