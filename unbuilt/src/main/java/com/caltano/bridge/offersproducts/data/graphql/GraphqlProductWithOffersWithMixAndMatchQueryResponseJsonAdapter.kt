/*
 * Converts between JSON objects and GraphqlProductWithOffersWithMixAndMatchQueryResponse values
 * using Moshi. The constructor asks the supplied Moshi for one delegate adapter per field, and
 * only once. fromJson walks the object's keys, hands each known value to its delegate and builds
 * the response. toJson writes the three fields back in a fixed order. No state changes after
 * construction, so every call uses the same delegates.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import graphql.GraphqlError

class GraphqlProductWithOffersWithMixAndMatchQueryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductWithOffersWithMixAndMatchQueryResponse>() {
    /**
     * selectName returns the position of a key in this list, so the when branches in fromJson must
     * stay in the same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlProductWithOffersWithMixAndMatch?> =
        moshi.adapter(
            GraphqlProductWithOffersWithMixAndMatch::class.java,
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
     * Keys may arrive in any order and each is optional. An absent key leaves its field null, and
     * a repeated key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): GraphqlProductWithOffersWithMixAndMatchQueryResponse {
        reader.beginObject()
        var data: GraphqlProductWithOffersWithMixAndMatch? = null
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
        return GraphqlProductWithOffersWithMixAndMatchQueryResponse(
            data,
            error,
            errors,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlProductWithOffersWithMixAndMatchQueryResponse?,
    ) {
        // A null response cannot be written by this adapter, so callers that need to write null
        // must wrap it with nullSafe().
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
     * The capacity of 74 is the exact length of the result: 21 characters for the prefix, 52 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(74) {
            append("GeneratedJsonAdapter(").append("GraphqlProductWithOffersWithMixAndMatchQueryResponse").append(')')
        }
}
