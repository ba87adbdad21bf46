/*
 * Reads and writes the summaries-and-ranked-offers query response as a JSON object with the keys
 * data, error and errors. Each value goes through a field adapter taken once from the Moshi
 * instance at construction. fromJson collects the three values in locals and builds the response
 * only after the object closes. toJson writes them back in a fixed order.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

@Suppress("RedundantVisibilityModifier", "DEPRECATION")
// ktlint-disable no-blank-line-before-rbrace
// ktlint-disable no-consecutive-blank-lines
internal class GraphqlMultipleProductSummariesAndRankedOffersQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlMultipleProductSummariesAndRankedOffersQueryResponse>() {

    /**
     * The key order sets the indexes matched in fromJson: data is 0, error is 1 and errors is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data", "error", "errors"
    )

    private val dataAdapter: JsonAdapter<GraphqlMultipleProductSummariesAndRankedOffersData> = moshi.adapter(
        GraphqlMultipleProductSummariesAndRankedOffersData::class.java, emptySet(), "data")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "error")

    private val errorsAdapter: JsonAdapter<List<Error>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Error::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlMultipleProductSummariesAndRankedOffersQueryResponse {
        reader.beginObject()

        // All three start as null, so a key missing from the JSON leaves its property null; no key
        // is required.
        var data: GraphqlMultipleProductSummariesAndRankedOffersData? = null
        var error: String? = null
        var errors: List<Error>? = null

        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // A key outside the three options is skipped, name and value together, so the
                    // reader is left at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return GraphqlMultipleProductSummariesAndRankedOffersQueryResponse(data,error,errors)
    }

    /**
     * All three names are written even when a property is null, and that null is passed on to its
     * field adapter.
     */
    override fun toJson(writer: JsonWriter, response: GraphqlMultipleProductSummariesAndRankedOffersQueryResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("data")
        dataAdapter.toJson(writer, response.data)

        writer.name("error")
        stringAdapter.toJson(writer, response.error)

        writer.name("errors")
        errorsAdapter.toJson(writer, response.errors)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlMultipleProductSummariesAndRankedOffersQueryResponse)"
    }
}
