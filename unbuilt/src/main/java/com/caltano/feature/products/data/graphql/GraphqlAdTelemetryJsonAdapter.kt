/*
 * Reads and writes GraphqlAdTelemetry as a JSON object with required "aid", "aiid" and
 * "dimensions" fields. fromJson keeps each field in a nullable local while it scans names and
 * skips unknown names. Only after endObject does it check that all three arrived. toJson writes
 * them in a fixed order and passes the list to an adapter that Moshi builds for
 * List<GraphqlAdTelemetryDimension>.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GraphqlAdTelemetryJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlAdTelemetry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aid", "aiid", "dimensions")

  /**
   * Shared by aid and aiid.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "aid")

  /**
   * Built from a parameterized List type so that Moshi supplies a list adapter that reads each
   * element as a GraphqlAdTelemetryDimension.
   */
  private val dimensionsAdapter: JsonAdapter<List<GraphqlAdTelemetryDimension>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlAdTelemetryDimension::class.java),
      emptySet(), "dimensions")

  override fun toString(): String = "GeneratedJsonAdapter(" + "GraphqlAdTelemetry" + ")"

  override fun fromJson(reader: JsonReader): GraphqlAdTelemetry {
    var aid: String? = null
    var aiid: String? = null
    var dimensions: List<GraphqlAdTelemetryDimension>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
        1 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid",
            reader)
        // An explicit JSON null for the list fails here, while an empty array is accepted and
        // yields an empty list.
        2 -> dimensions = dimensionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dimensions", "dimensions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"aid":"a","aiid":"b"} ends with dimensions still null, so missingProperty is
    // thrown naming dimensions.
    return GraphqlAdTelemetry(
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        dimensions = dimensions ?: throw Util.missingProperty("dimensions", "dimensions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlAdTelemetry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aid")
    stringAdapter.toJson(writer, value_.aid)
    writer.name("aiid")
    stringAdapter.toJson(writer, value_.aiid)
    writer.name("dimensions")
    dimensionsAdapter.toJson(writer, value_.dimensions)
    writer.endObject()
  }
}
