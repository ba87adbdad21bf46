/*
 * Converts GraphqlWithAdTelemetry to and from a JSON object that holds two required nested
 * objects, adTelemetry and product. The nested values are read and written by the adapters Moshi
 * supplies for GraphqlAdTelemetry and GraphqlProductSummary. This adapter only routes keys to them
 * and checks that both keys are present and non-null; other keys are skipped.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated-style Moshi [JsonAdapter] for [GraphqlWithAdTelemetry].
 */
class GraphqlWithAdTelemetryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlWithAdTelemetry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adTelemetry", "product")

    /**
     * Both nested adapters are looked up once, at construction, so a type Moshi cannot adapt makes
     * creating this adapter fail rather than the first parse.
     */
    private val adTelemetryAdapter: JsonAdapter<GraphqlAdTelemetry> = moshi.adapter(GraphqlAdTelemetry::class.java,
      emptySet(), "adTelemetry")

    private val productAdapter: JsonAdapter<GraphqlProductSummary> = moshi.adapter(GraphqlProductSummary::class.java,
      emptySet(), "product")

    override fun fromJson(reader: JsonReader): GraphqlWithAdTelemetry {
        var adTelemetry: GraphqlAdTelemetry? = null
        var product: GraphqlProductSummary? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The nested adapter consumes the whole child object; a JSON null child throws
                // instead of producing an empty value.
                0 -> adTelemetry = adTelemetryAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("adTelemetry", "adTelemetry", reader)
                1 -> product = productAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("product", "product", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only after the object is closed, and adTelemetry is checked
        // before product.
        return GraphqlWithAdTelemetry(
            adTelemetry = adTelemetry ?: throw Util.missingProperty("adTelemetry", "adTelemetry", reader),
            product = product ?: throw Util.missingProperty("product", "product", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value`: GraphqlWithAdTelemetry?) {
        // Null is rejected instead of being written as JSON null; callers that need null wrap this
        // adapter with nullSafe().
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adTelemetry")
        adTelemetryAdapter.toJson(writer, `value`.adTelemetry)
        writer.name("product")
        productAdapter.toJson(writer, `value`.product)
        writer.endObject()
    }

    /**
     * 44 is 21 for the prefix, 22 for "GraphqlWithAdTelemetry" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GraphqlWithAdTelemetry").append(')')
    }
}
