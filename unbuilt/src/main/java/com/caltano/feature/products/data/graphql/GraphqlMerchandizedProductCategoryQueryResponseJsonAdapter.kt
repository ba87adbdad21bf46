/*
 * Converts GraphqlMerchandizedProductCategoryQueryResponse to and from JSON with Moshi. fromJson
 * reads the data, error and errors keys into nullable locals, and it passes data on to the
 * GraphqlMerchandizedProductCategoryData adapter, so hero ad checks happen there. No field is
 * required, so an empty object {} decodes to a response with all three values null. toJson writes
 * the same three names back in a fixed order.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.GraphqlError

class GraphqlMerchandizedProductCategoryQueryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlMerchandizedProductCategoryQueryResponse>() {

    /**
     * The index of each name here is the branch number matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "error",
        "errors",
    )
    private val dataAdapter: JsonAdapter<GraphqlMerchandizedProductCategoryData?> = moshi.adapter(
        GraphqlMerchandizedProductCategoryData::class.java,
        emptySet(),
        "data",
    )
    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "error",
    )
    private val errorsAdapter: JsonAdapter<List<GraphqlError>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlError::class.java),
        emptySet(),
        "errors",
    )

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedProductCategoryQueryResponse {
        var data: GraphqlMerchandizedProductCategoryData? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null

        // A key that appears more than once keeps the last value read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // data may be null, so an errors-only response still decodes, but a present data
                // object missing a hero ad throws from the nested adapter.
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = errorAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown top-level keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GraphqlMerchandizedProductCategoryQueryResponse(
            data,
            error,
            errors,
        )
    }

    override fun toJson(writer: JsonWriter, response: GraphqlMerchandizedProductCategoryQueryResponse?) {
        // A null response is rejected, so nullable writes need nullSafe().
        requireNotNull(response) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, response.data)
        writer.name("error")
        errorAdapter.toJson(writer, response.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, response.errors)
        writer.endObject()
    }

    override fun toString(): String = buildString(69) {
        append("GeneratedJsonAdapter(")
        append("GraphqlMerchandizedProductCategoryQueryResponse")
        append(')')
    }
}
