/*
 * Reads and writes GraphqlSearchQueryResponse as JSON through Moshi. The delegates for data, error
 * and errors are looked up once in the constructor. fromJson sends each key to its delegate and
 * then assembles the response. toJson emits data, error and errors in that order. Decoding the
 * nested GraphqlSearchResponse is left to the adapter that Moshi supplies for that type.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import graphql.GraphqlError

class GraphqlSearchQueryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlSearchQueryResponse>() {
    /**
     * selectName returns each key's index in this list, from 0 for data to 2 for errors, and the
     * when in fromJson depends on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlSearchResponse?> =
        moshi.adapter(
            GraphqlSearchResponse::class.java,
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
     * All three fields are nullable, so no key is required. Unknown keys are skipped, and when a
     * key appears twice the later value wins.
     */
    override fun fromJson(reader: JsonReader): GraphqlSearchQueryResponse {
        reader.beginObject()
        var data: GraphqlSearchResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> data = dataAdapter.fromJson(reader)

                1 -> error = errorAdapter.fromJson(reader)

                2 -> errors = errorsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return GraphqlSearchQueryResponse(
            data,
            error,
            errors,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlSearchQueryResponse?,
    ) {
        // Writing a null top-level value throws an exception instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    /**
     * The capacity of 48 matches the built text exactly: 21 prefix characters, 26 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("GraphqlSearchQueryResponse").append(')')
        }
}
