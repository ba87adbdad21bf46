/*
 * Reads and writes the top-level query response envelope with the keys data, error and errors.
 * Every field is optional: a missing key and an explicit null both leave the field null, and
 * nothing is checked after the object closes, so an empty object {} yields a response with all
 * three fields null. Decoding of the payload itself is handed to whatever adapter the Moshi
 * instance supplies for GraphqlProductResponse.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

internal class GraphqlProductQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductQueryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlProductResponse?> = moshi.adapter(
        GraphqlProductResponse::class.java,
        emptySet(),
        "data"
    )

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "error"
    )

    private val errorsAdapter: JsonAdapter<List<Error>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Error::class.java),
        emptySet(),
        "errors"
    )

    /**
     * Unlike the adapters for required fields, this one checks no field for null, and a duplicated
     * key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): GraphqlProductQueryResponse {
        var data: GraphqlProductResponse? = null
        var error: String? = null
        var errors: List<Error>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Whatever the data adapter returns is stored as is, null included.
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlProductQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductQueryResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // All three keys are always written, and each value is passed to its adapter as is, null
        // included.
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlProductQueryResponse)"
    }
}
