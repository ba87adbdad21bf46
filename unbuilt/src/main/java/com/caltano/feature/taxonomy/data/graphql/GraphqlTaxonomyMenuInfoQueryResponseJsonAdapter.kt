/*
 * Converts GraphqlTaxonomyMenuInfoQueryResponse to and from a JSON object with Moshi. The three
 * per-field adapters are looked up once, when this adapter is built. fromJson matches each key
 * against the options table and hands its value to the matching adapter. toJson writes the three
 * fields in a fixed order. Every field is nullable, so an absent key or a JSON null simply leaves
 * null in the result, and a repeated key keeps its last value.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphqlcore.GraphqlError

internal class GraphqlTaxonomyMenuInfoQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlTaxonomyMenuInfoQueryResponse>() {
    /**
     * Capacity 58 is the exact length of the result: 21 characters for the prefix, 36 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(")
        append("GraphqlTaxonomyMenuInfoQueryResponse")
        append(')')
    }

    /**
     * The position of each key here is the index that selectName returns, so the when branches in
     * fromJson must stay in step with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "data",
            "error",
            "errors")

    private val dataAdapter: JsonAdapter<GraphqlTaxonomyMenuInfoResponse?> =
            moshi.adapter(GraphqlTaxonomyMenuInfoResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "error")

    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java),
            emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyMenuInfoQueryResponse {
        reader.beginObject()
        var dataValue: GraphqlTaxonomyMenuInfoResponse? = null
        var errorValue: String? = null
        var errorsValue: List<GraphqlError>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataValue = dataAdapter.fromJson(reader)

                }
                1 -> {
                    errorValue = errorAdapter.fromJson(reader)

                }
                2 -> {
                    errorsValue = errorsAdapter.fromJson(reader)

                }
                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so both the name
                    // and its value are skipped before the loop moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlTaxonomyMenuInfoQueryResponse(
                data = dataValue,
                error = errorValue,
                errors = errorsValue)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyMenuInfoQueryResponse?) {
        val message = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, message.data)
        writer.name("error")
        errorAdapter.toJson(writer, message.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, message.errors)
        writer.endObject()
    }
}
