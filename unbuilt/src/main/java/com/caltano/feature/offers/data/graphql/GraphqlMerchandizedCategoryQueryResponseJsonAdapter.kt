/*
 * Converts the top-level reply of the merchandized category query between JSON and
 * GraphqlMerchandizedCategoryQueryResponse, which holds "data", a single "error" string and an
 * "errors" list. Three nested adapters are fetched from Moshi once, at construction, and each
 * handles one key. fromJson matches keys through the shared options table, and toJson writes all
 * three keys in a fixed order. Every field is optional: a key that never appears leaves its field
 * null, and no missing-key check is made.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphqlmodel.GraphqlError

class GraphqlMerchandizedCategoryQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlMerchandizedCategoryQueryResponse>() {
    /**
     * selectName returns each name's index in this list, so the 0, 1 and 2 branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlMerchandizedCategoryResponse?> =
        moshi.adapter(GraphqlMerchandizedCategoryResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(), "errors")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlMerchandizedCategoryQueryResponse)"

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedCategoryQueryResponse {
        var data: GraphqlMerchandizedCategoryResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)

                1 -> error = errorAdapter.fromJson(reader)

                // If a key repeats, the later value overwrites the earlier one.
                2 -> errors = errorsAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // unknown keys do not stop the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlMerchandizedCategoryQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlMerchandizedCategoryQueryResponse?) {
        if (value == null) {
            // Callers that may pass null must use nullSafe() on this adapter instead.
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
}
