/*
 * Reads and writes the claim-multiple-offers reply as a JSON object with an optional data map of
 * string values, an optional error string and an optional error list. fromJson passes each
 * recognized member to its delegate adapter and leaves missing ones null, so no member is
 * required. toJson writes the three names in fixed order through the same delegates.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

/**
 * Claim multiple offers response Json adapter
 */
internal class GraphqlClaimMultipleOffersQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlClaimMultipleOffersQueryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(OBJECT_DATA, OBJECT_ERROR, OBJECT_ERRORS)

    /**
     * The data object is read as a map from string keys to string values, and getDataAt on the
     * response looks entries up by keys built from a position, such as c0.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    private val nullableListOfErrorAdapter: JsonAdapter<List<Error>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java), emptySet(), "errors")

    /**
     * Capacity 61 is 21 for the prefix, 39 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("GraphqlClaimMultipleOffersQueryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlClaimMultipleOffersQueryResponse {
        var data: Map<String, String>? = null
        var error: String? = null
        var errors: List<Error>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableMapOfStringStringAdapter.fromJson(reader)
                1 -> error = nullableStringAdapter.fromJson(reader)
                2 -> errors = nullableListOfErrorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so the reader moves past the unknown member's
                    // whole value, including any nested objects, before the next hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GraphqlClaimMultipleOffersQueryResponse(data = data,
            error = error,
            errors = errors,
        )
    }

    /**
     * A null value is rejected here rather than written as JSON null, and the message points to
     * nullSafe for that case.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlClaimMultipleOffersQueryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(OBJECT_DATA)
        nullableMapOfStringStringAdapter.toJson(writer, value_.data)
        writer.name(OBJECT_ERROR)
        nullableStringAdapter.toJson(writer, value_.error)
        writer.name(OBJECT_ERRORS)
        nullableListOfErrorAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    companion object {
        private const val OBJECT_DATA = "data"
        private const val OBJECT_ERROR = "error"
        private const val OBJECT_ERRORS = "errors"
    }
}
