/*
 * Converts GraphqlProductQueryResponse to and from JSON. Unlike the other adapters, every field
 * here is nullable, so a missing key or a JSON null simply leaves that field null and no key is
 * required. Unknown keys are skipped, and writing emits data, error and errors in that order. How
 * null values are written is left to the writer's own settings.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import gh.GraphqlError

class GraphqlProductQueryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductQueryResponse>() {
    /**
     * selectName returns 0 for data, 1 for error and 2 for errors.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlProductResponse?> =
        moshi.adapter(
            GraphqlProductResponse::class.java,
            emptySet(),
            "data",
        )

    private val errorAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "error",
        )

    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlError::class.java,
            ),
            emptySet(),
            "errors",
        )

    /**
     * Because nothing is required, reading an empty object {} yields a response whose three fields
     * are all null.
     */
    override fun fromJson(reader: JsonReader): GraphqlProductQueryResponse {
        var data: GraphqlProductResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // There is no null check on this line, so {"data": null} leaves data null
                    // instead of failing, and the caller must handle that.
                    data = dataAdapter.fromJson(reader)
                }
                1 -> {
                    error = errorAdapter.fromJson(reader)
                }
                2 -> {
                    errors = errorsAdapter.fromJson(reader)
                }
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
            errors = errors,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GraphqlProductQueryResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    /**
     * The capacity of 49 is 21 for "GeneratedJsonAdapter(", 27 for "GraphqlProductQueryResponse"
     * and 1 for ")".
     */
    override fun toString(): String =
        buildString(49) {
            append("GeneratedJsonAdapter(").append("GraphqlProductQueryResponse").append(')')
        }
}
