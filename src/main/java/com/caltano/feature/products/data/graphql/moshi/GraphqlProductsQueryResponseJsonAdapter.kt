/*
 * Converts between JSON objects with the keys data, error and errors and
 * GraphqlProductsQueryResponse, passing each value to an adapter obtained from the Moshi instance
 * at construction. Reading walks the object once, matches each key against options, stores what
 * the nested adapter returns and skips unknown keys. Writing emits the three keys in a fixed
 * order. No field is checked for null, so an absent key or a JSON null leaves that field null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

/**
 * JSON adapter for [GraphqlProductsQueryResponse].
 */
@Suppress("unused") // Used by Moshi
class GraphqlProductsQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductsQueryResponse>() {
    /**
     * The index of each name here is the branch number in fromJson, so reordering this list alone
     * would route values to the wrong field.
     */
    private val options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter = moshi.adapter<GraphqlProductsResponse?>(
        GraphqlProductsResponse::class.java,
        emptySet(),
        "data",
    )

    private val errorAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "error",
    )

    private val errorsAdapter = moshi.adapter<List<Error>?>(
        Types.newParameterizedType(List::class.java, Error::class.java),
        emptySet(),
        "errors",
    )

    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader): GraphqlProductsQueryResponse {
        reader.beginObject()

        var dataValue: GraphqlProductsResponse? = null
        var errorValue: String? = null
        var errorsValue: List<Error>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dataValue = dataAdapter.fromJson(reader)
                1 -> errorValue = errorAdapter.fromJson(reader)
                2 -> errorsValue = errorsAdapter.fromJson(reader)
                -1 -> {
                    // When selectName returns -1 it consumes no name, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return GraphqlProductsQueryResponse(
            data = dataValue,
            error = errorValue,
            errors = errorsValue,
        )
    }

    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun toJson(writer: JsonWriter, value: GraphqlProductsQueryResponse?) {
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
     * Capacity 50 is the exact length: 21 characters of prefix, 28 of type name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("GraphqlProductsQueryResponse").append(')')
    }
}
