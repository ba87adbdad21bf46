/*
 * Converts GraphqlWithAdTelemetry to and from a JSON object with the keys adTelemetry and product,
 * handing each value to the adapter Moshi supplies for its type. fromJson accepts the two keys in
 * any order, ignores all other keys, and then requires both. toJson always writes adTelemetry
 * before product.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlWithAdTelemetryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlWithAdTelemetry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adTelemetry", "product")

  private val graphqlAdTelemetryAdapter: JsonAdapter<GraphqlAdTelemetry> =
      moshi.adapter(GraphqlAdTelemetry::class.java, emptySet(), "adTelemetry")

  private val graphqlProductSummaryAdapter: JsonAdapter<GraphqlProductSummary> =
      moshi.adapter(GraphqlProductSummary::class.java, emptySet(), "product")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): GraphqlWithAdTelemetry {
    var adTelemetry: GraphqlAdTelemetry? = null
    var product: GraphqlProductSummary? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for either key throws unexpectedNull at once, before the rest of the
          // object is read.
          adTelemetry = graphqlAdTelemetryAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "adTelemetry", "adTelemetry", reader)
        }
        1 -> {
          product = graphqlProductSummaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "product", "product", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The adTelemetry check runs first, so when both keys are missing the error reports
    // adTelemetry.
    return GraphqlWithAdTelemetry(
        adTelemetry = adTelemetry ?: throw Util.missingProperty("adTelemetry", "adTelemetry", reader),
        product = product ?: throw Util.missingProperty("product", "product", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlWithAdTelemetry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adTelemetry")
    graphqlAdTelemetryAdapter.toJson(writer, value_.adTelemetry)
    writer.name("product")
    graphqlProductSummaryAdapter.toJson(writer, value_.product)
    writer.endObject()
  }

  /**
   * 44 is the exact length: 21 prefix characters, 22 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("GraphqlWithAdTelemetry").append(')')
    }
}
