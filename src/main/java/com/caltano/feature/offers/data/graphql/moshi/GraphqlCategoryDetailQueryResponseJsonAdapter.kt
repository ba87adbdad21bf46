/*
 * Reads and writes the top-level reply of the category detail query as a JSON object with three
 * optional members: the data payload, a single error string and an error list. fromJson walks the
 * object's names once and hands each known value to its own delegate adapter, which is fetched
 * from the Moshi instance at construction. It builds the result only after the object closes.
 * toJson writes the same three names in fixed order through the same delegates.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

/**
 * Json adapter for [GraphqlCategoryDetailQueryResponse].
 */
internal class GraphqlCategoryDetailQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlCategoryDetailQueryResponse>() {

    /**
     * Index order here must match the when branches in fromJson: data is 0, error is 1 and errors
     * is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(OBJECT_DATA, OBJECT_ERROR, OBJECT_ERRORS)

    private val nullableGraphqlCategoryDetailResponseAdapter: JsonAdapter<GraphqlCategoryDetailResponse?> =
        moshi.adapter(GraphqlCategoryDetailResponse::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    private val nullableListOfErrorAdapter: JsonAdapter<List<Error>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Error::class.java), emptySet(), "errors")

    /**
     * Capacity 56 is the exact length of the label: 21 for the prefix, 34 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("GraphqlCategoryDetailQueryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlCategoryDetailQueryResponse {
        var data: GraphqlCategoryDetailResponse? = null
        var error: String? = null
        var errors: List<Error>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // No member is required, so a missing or null key leaves its local at null, and if a
            // key repeats, the later value wins.
            when (reader.selectName(options)) {
                0 -> data = nullableGraphqlCategoryDetailResponseAdapter.fromJson(reader)
                1 -> error = nullableStringAdapter.fromJson(reader)
                2 -> errors = nullableListOfErrorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GraphqlCategoryDetailQueryResponse(data = data,
            error = error,
            errors = errors,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlCategoryDetailQueryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(OBJECT_DATA)
        nullableGraphqlCategoryDetailResponseAdapter.toJson(writer, value_.data)
        writer.name(OBJECT_ERROR)
        nullableStringAdapter.toJson(writer, value_.error)
        writer.name(OBJECT_ERRORS)
        nullableListOfErrorAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    private companion object {
        private const val OBJECT_DATA = "data"
        private const val OBJECT_ERROR = "error"
        private const val OBJECT_ERRORS = "errors"
    }

}
