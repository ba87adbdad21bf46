/*
 * Reads and writes the JSON object of a merchandized offer category query response with Moshi,
 * mapping the keys "data", "error" and "errors" to GraphqlMerchandizedOfferCategoryQueryResponse.
 * Each value is handled by a delegate adapter that is built once from the given Moshi instance
 * when this adapter is created. fromJson matches each key by its index in the options table and
 * discards any other key. toJson writes all three keys in a fixed order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import graphql.Error
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GraphqlMerchandizedOfferCategoryQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlMerchandizedOfferCategoryQueryResponse>() {
    /**
     * The indices 0, 1 and 2 of these names are the cases matched in fromJson, so reordering them
     * here means changing the when branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlMerchandizedOfferCategoryData?> =
        moshi.adapter(GraphqlMerchandizedOfferCategoryData::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    private val errorsAdapter: JsonAdapter<List<Error>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java),
            emptySet(), "errors")

    @Suppress("ConvertToStringTemplate")
    override fun toString(): String {
        return StringBuilder(67).append("GeneratedJsonAdapter(").append("GraphqlMerchandizedOfferCategoryQueryResponse").append(')').toString()
    }

    /**
     * A key missing from the input leaves its field null, and a key that appears twice keeps the
     * last value read.
     */
    override fun fromJson(reader: JsonReader): GraphqlMerchandizedOfferCategoryQueryResponse {
        var data: GraphqlMerchandizedOfferCategoryData? = null
        var error: String? = null
        var errors: List<Error>? = null
        reader.beginObject()
        while (reader.hasNext()) {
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
        return GraphqlMerchandizedOfferCategoryQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    /**
     * Writes all three keys even when their values are null, and leaves it to each delegate
     * adapter to write that null.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlMerchandizedOfferCategoryQueryResponse?) {
        // A null response itself is rejected here, so callers that need to write null must wrap
        // the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }
}
