/*
 * Reads and writes GraphqlProductWithMixAndMatchQueryResponse as a JSON object with Moshi.
 * fromJson collects data, error and errors by their index in options into local vars and builds
 * the response from whatever arrived. Nothing is required, so an empty object {} yields a response
 * with all three fields null. toJson writes the three keys back in the same order.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.GraphqlError

public class GraphqlProductWithMixAndMatchQueryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductWithMixAndMatchQueryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "error",
        "errors",
    )

    private val dataAdapter: JsonAdapter<GraphqlProductWithMixAndMatchResponse?> = moshi.adapter(
        GraphqlProductWithMixAndMatchResponse::class.java,
        emptySet(),
        "data",
    )

    /**
     * Declared nullable, so an error value of JSON null is stored as null rather than rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "error",
    )

    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlError::class.java),
        emptySet(),
        "errors",
    )

    override fun fromJson(reader: JsonReader): GraphqlProductWithMixAndMatchQueryResponse {
        var data: GraphqlProductWithMixAndMatchResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No branch checks for null, so an explicit null and an absent key end the same
                // way: the field stays null.
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlProductWithMixAndMatchQueryResponse(
            data = data,
            error = error,
            errors = errors,
        )
    }

    /**
     * A null response throws here; wrap the adapter with nullSafe() to write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlProductWithMixAndMatchQueryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    /**
     * 64 is the exact length of GeneratedJsonAdapter(GraphqlProductWithMixAndMatchQueryResponse):
     * 20 + 1 + 42 + 1.
     */
    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter").append('(').append("GraphqlProductWithMixAndMatchQueryResponse").append(')')
    }
}
