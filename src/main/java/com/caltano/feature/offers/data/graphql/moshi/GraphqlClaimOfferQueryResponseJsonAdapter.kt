/*
 * Reads and writes GraphqlClaimOfferQueryResponse as a JSON object with the keys data, error and
 * errors. Each value is handed to a delegate adapter that is obtained from Moshi once, at
 * construction. fromJson scans the keys in any order, fills local nullable slots and builds the
 * response only after the closing brace; toJson writes all three keys in a fixed order. Every
 * field is optional, so a missing key or an explicit null leaves that field null.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

internal class GraphqlClaimOfferQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlClaimOfferQueryResponse>() {

    /**
     * selectName returns the position of a name in this list, and the branches 0, 1 and 2 in
     * fromJson depend on that; reordering these names needs matching branch changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
        "error",
        "errors"
    )

    private val dataAdapter: JsonAdapter<GraphqlClaimOfferResponse?> =
        moshi.adapter(
            GraphqlClaimOfferResponse::class.java,
            emptySet(),
            "data"
        )

    private val errorAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "error"
        )

    /**
     * Built from MutableList and Error so that Moshi resolves its collection adapter with an Error
     * adapter for each element.
     */
    private val errorsAdapter: JsonAdapter<List<Error>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Error::class.java
            ),
            emptySet(),
            "errors"
        )

    override fun fromJson(reader: JsonReader): GraphqlClaimOfferQueryResponse {
        reader.beginObject()

        var data: GraphqlClaimOfferResponse? = null
        var error: String? = null
        var errors: List<Error>? = null

        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; for example, two data entries keep only
            // the second.
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader) // GraphqlClaimOfferResponse?
                1 -> error = errorAdapter.fromJson(reader) // String?
                2 -> errors = errorsAdapter.fromJson(reader) // List<Error>?
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the key and skipValue drops the whole
                    // value, including nested objects, so the reader is left at the next name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return GraphqlClaimOfferQueryResponse(
            data = data,
            error = error,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlClaimOfferQueryResponse?) {
        // A null root value is refused; callers that may pass null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error) // String?
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors) // List<Error>?
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlClaimOfferQueryResponse)"
    }
}
