/*
 * Reads and writes the top-level single-ad query response, whose data, error and errors fields are
 * all optional. fromJson copies each recognised key into a local through its own delegate adapter
 * and skips any other key. It then builds the response with no required-field checks, and toJson
 * always writes all three keys.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error as GraphqlError

internal class GraphqlSingleAdQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSingleAdQueryResponse>() {
    /**
     * Indexes 0, 1 and 2 from selectName map to data, error and errors in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlSingleAdResponse?> = moshi.adapter(GraphqlSingleAdResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlSingleAdQueryResponse {
        var data: GraphqlSingleAdResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // No null checks here: a JSON null, like a missing key, just leaves the field
                // null, so a response holding only errors still parses.
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return GraphqlSingleAdQueryResponse(data, error, errors)
    }

    override fun toJson(writer: JsonWriter, response: GraphqlSingleAdQueryResponse?) {
        // A null response throws instead of being written as JSON null.
        val value = response ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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
        // 50 is the exact result length: 21 prefix characters, 28 for the type name and 1 for the
        // parenthesis.
        return buildString(50) {
            append("GeneratedJsonAdapter(").append("GraphqlSingleAdQueryResponse").append(')')
        }
    }
}
