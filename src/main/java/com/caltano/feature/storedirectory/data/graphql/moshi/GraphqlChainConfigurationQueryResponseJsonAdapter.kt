/*
 * Reads and writes GraphqlChainConfigurationQueryResponse as a JSON object with data, error and
 * errors keys through Moshi. All three fields are nullable and none is required, so fromJson never
 * throws for a missing or null key; it only delegates each value to the adapter for that field's
 * type. toJson rejects a null response but writes each field through the same delegates.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

internal class GraphqlChainConfigurationQueryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlChainConfigurationQueryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "error",
        "errors"
    )

    private val dataAdapter: JsonAdapter<GraphqlChainConfigurationResponse?> =
            moshi.adapter(GraphqlChainConfigurationResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "error")

    /**
     * The errors adapter is asked for a List of Error as a parameterized type, so each array
     * element is parsed by Moshi's adapter for Error.
     */
    private val errorsAdapter: JsonAdapter<List<Error>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java),
                    emptySet(), "errors")

    /**
     * An empty object {} yields a response whose data, error and errors are all null.
     */
    override fun fromJson(reader: JsonReader): GraphqlChainConfigurationQueryResponse {
        var data: GraphqlChainConfigurationResponse? = null
        var error: String? = null
        var errors: List<Error>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An index with no branch, other than -1, cannot occur because the options list has
            // exactly three names.
            when (reader.selectName(options)) {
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
        return GraphqlChainConfigurationQueryResponse(
                data = data,
                error = error,
                errors = errors
        )
    }

    /**
     * A null response throws instead of writing JSON null; wrap the adapter with nullSafe() when a
     * null must be written.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlChainConfigurationQueryResponse?): Unit {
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
     * 60 is 21 for the prefix, 38 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(")
        append("GraphqlChainConfigurationQueryResponse")
        append(')')
    }
}
