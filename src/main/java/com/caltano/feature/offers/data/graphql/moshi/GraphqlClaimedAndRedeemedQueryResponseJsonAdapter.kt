/*
 * Moves GraphqlClaimedAndRedeemedQueryResponse between JSON and objects using three delegate
 * adapters that are fetched from Moshi when this adapter is built. fromJson accepts the keys data,
 * error and errors in any order, ignores any other key, and constructs the response only after the
 * object closes. toJson emits the same three keys in a fixed order. No key is required, so an
 * absent or null entry becomes a null field.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

class GraphqlClaimedAndRedeemedQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlClaimedAndRedeemedQueryResponse>() {

    /**
     * selectName returns the position in this list, and the branches 0, 1 and 2 in fromJson rely
     * on it, so the order must stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "error",
        "errors"
    )

    private val dataAdapter: JsonAdapter<GraphqlClaimedAndRedeemedResponse?> =
        moshi.adapter(
            GraphqlClaimedAndRedeemedResponse::class.java,
            emptySet(),
            "data"
        )

    private val errorAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "error"
        )

    /**
     * The element type is Error; the parameterized type lets Moshi choose its collection adapter
     * with an Error adapter for the items.
     */
    private val errorsAdapter: JsonAdapter<List<Error>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Error::class.java
            ),
            emptySet(),
            "errors"
        )

    /**
     * Nothing is caught here: input that is not an object, or a value of the wrong shape, raises
     * an exception from the reader or from a delegate adapter.
     */
    override fun fromJson(reader: JsonReader): GraphqlClaimedAndRedeemedQueryResponse {
        reader.beginObject()

        var data: GraphqlClaimedAndRedeemedResponse? = null
        var error: String? = null
        var errors: List<Error>? = null

        while (reader.hasNext()) {
            // Repeated keys overwrite each other, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader) // GraphqlClaimedAndRedeemedResponse?
                1 -> error = errorAdapter.fromJson(reader) // String?
                2 -> errors = errorsAdapter.fromJson(reader) // List<Error>?
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, however deeply it is nested, keeping the
                    // reader aligned on the next name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return GraphqlClaimedAndRedeemedQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlClaimedAndRedeemedQueryResponse?) {
        // Rejects a null root value; wrap this adapter with nullSafe() to write nullable
        // responses.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error) // String?
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors) // List<Error>?
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlClaimedAndRedeemedQueryResponse)"
    }
}
