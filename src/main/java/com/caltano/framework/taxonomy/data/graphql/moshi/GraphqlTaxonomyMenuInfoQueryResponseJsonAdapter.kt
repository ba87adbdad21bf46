/*
 * Reads and writes GraphqlTaxonomyMenuInfoQueryResponse as a JSON object with the keys data, error
 * and errors. Each value goes through an adapter obtained once from the Moshi instance at
 * construction. fromJson walks the object a single time, matching each key against a prebuilt
 * options table and skipping unknown keys, then builds the response. Every property is nullable,
 * so an absent key simply leaves null. toJson writes the three keys in a fixed order.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

internal class GraphqlTaxonomyMenuInfoQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyMenuInfoQueryResponse>() {
    /**
     * Positions here are the indices selectName returns, so the when branches in fromJson depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error",
            "errors")

    private val nullableGraphqlTaxonomyMenuInfoResponseAdapter:
            JsonAdapter<GraphqlTaxonomyMenuInfoResponse?> =
            moshi.adapter(GraphqlTaxonomyMenuInfoResponse::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "error")

    private val nullableListOfErrorAdapter: JsonAdapter<List<Error>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java),
            emptySet(), "errors")

    /**
     * Capacity 58 is the exact length: 21 for the prefix, 36 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("GraphqlTaxonomyMenuInfoQueryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyMenuInfoQueryResponse {
        var data: GraphqlTaxonomyMenuInfoResponse? = null
        var error: String? = null
        var errors: List<Error>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins; for
            // example {"error":"a","error":"b"} yields error b.
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableGraphqlTaxonomyMenuInfoResponseAdapter.fromJson(reader)
                }

                -1 -> {
                    // selectName consumes no name when it returns -1, so both the name and its
                    // value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                1 -> {
                    error = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    errors = nullableListOfErrorAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return GraphqlTaxonomyMenuInfoQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyMenuInfoQueryResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableGraphqlTaxonomyMenuInfoResponseAdapter.toJson(writer, value.data)

        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)

        writer.name("errors")
        nullableListOfErrorAdapter.toJson(writer, value.errors)

        writer.endObject()
    }
}
