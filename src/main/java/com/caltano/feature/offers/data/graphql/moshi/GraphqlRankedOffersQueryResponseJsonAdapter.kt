/*
 * Reads and writes the ranked-offers query envelope, whose three keys are all optional. Unlike the
 * other adapters here, fromJson makes no null or presence checks: an absent key leaves its field
 * null, and unknown keys are skipped. The "data" value goes to the adapter Moshi supplies for
 * GraphqlRankedOffersResponse, which applies its own required-key rules.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

internal class GraphqlRankedOffersQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlRankedOffersQueryResponse>() {

    /**
     * Indices 0, 1 and 2 here match the branches in fromJson, so the order must stay in step with
     * them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlRankedOffersResponse?> = moshi.adapter(
        GraphqlRankedOffersResponse::class.java,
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

    override fun fromJson(reader: JsonReader): GraphqlRankedOffersQueryResponse {
        reader.beginObject()
        var data: GraphqlRankedOffersResponse? = null
        var error: String? = null
        var errors: List<Error>? = null
        // Each branch reassigns its local, so a repeated key keeps its last occurrence.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlRankedOffersQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    /**
     * A null value argument throws; wrapping this adapter with nullSafe() lets null reach the
     * writer as JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlRankedOffersQueryResponse?) {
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
     * 54 is the exact output length: 21 for the prefix, 32 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String {
        return buildString(54) {
            append("GeneratedJsonAdapter(").append("GraphqlRankedOffersQueryResponse").append(')')
        }
    }
}
