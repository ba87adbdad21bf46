/*
 * Reads and writes GraphqlSingleAdQueryResponse as a three-field JSON object through Moshi. All
 * three fields are optional, so both an absent name and an explicit null simply leave the value
 * null, and nothing is thrown for either. Unknown names are skipped, and a nested failure inside
 * data still propagates from the delegated adapter.
 */
package com.caltano.framework.ads.data.graphql.moshi

import java.util.Objects
import graphql.Error
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress(
    "SENSELESS_COMPARISON",
    "UNCHECKED_CAST",
    "UNUSED_ANONYMOUS_PARAMETER",
)
internal class GraphqlSingleAdQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlSingleAdQueryResponse>() {
    /**
     * The positions 0, 1 and 2 returned by selectName map onto the when branches in fromJson, so
     * this order must stay the same as those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val singleAdResponseAdapter: JsonAdapter<GraphqlSingleAdResponse> =
        moshi.adapter(
            GraphqlSingleAdResponse::class.java, emptySet(), "data")

    private val stringAdapter: JsonAdapter<String ?> = moshi.adapter(
        String::class.java, emptySet(), "error")

    /**
     * In Kotlin, MutableList::class.java is java.util.List, so this requests the same list type
     * that the errors property declares.
     */
    private val errorsAdapter: JsonAdapter<List<Error>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Error::class.java), emptySet(), "errors")


    override fun fromJson(reader: JsonReader): GraphqlSingleAdQueryResponse {
        reader.beginObject()
        var data: GraphqlSingleAdResponse? = null
        var error: String? = null
        var errors: List<Error>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // Parsing of the nested object is delegated completely, so any required-field
                // error it raises surfaces from this call.
                0 -> data = singleAdResponseAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return GraphqlSingleAdQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GraphqlSingleAdQueryResponse?,
    ) {
        // value_!! below depends on this check; a null input throws here unless the adapter is
        // wrapped with nullSafe().
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        singleAdResponseAdapter.toJson(writer, value_!!.data)
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    /**
     * The capacity 50 is 21 characters for "GeneratedJsonAdapter(", 28 for the class name and 1
     * for ')'.
     */
    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(").append("GraphqlSingleAdQueryResponse")
                .append(')')
        }
    }
}
