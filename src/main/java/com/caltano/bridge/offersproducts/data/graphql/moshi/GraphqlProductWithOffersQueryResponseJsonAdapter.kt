/*
 * Reads and writes the product-with-offers query envelope by mapping "data", "error" and "errors"
 * to delegate adapters and skipping other keys. Every key is optional, so {} yields an envelope
 * with three nulls. Failures come from the delegates: a "data" object without "product" fails
 * inside the wrapper adapter. toJson names the keys in a fixed order and throws on a null
 * envelope.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

class GraphqlProductWithOffersQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductWithOffersQueryResponse>() {
    /**
     * The when branches in fromJson match these indices: 0 is data, 1 is error and 2 is errors.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")
    /**
     * Typed as nullable, so a JSON null or an absent "data" leaves the field null rather than
     * failing.
     */
    private val dataAdapter: JsonAdapter<GraphqlProductWithOffers?> =
        moshi.adapter(
            GraphqlProductWithOffers::class.java,
            emptySet(),
            "data",
        )
    private val errorAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")
    private val errorsAdapter: JsonAdapter<List<Error>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Error::class.java),
            emptySet(),
            "errors",
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(GraphqlProductWithOffersQueryResponse)"

    override fun fromJson(reader: JsonReader): GraphqlProductWithOffersQueryResponse {
        var data: GraphqlProductWithOffers? = null
        var error: String? = null
        var errors: List<Error>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = dataAdapter.fromJson(reader)
                }

                1 -> {
                    error = errorAdapter.fromJson(reader)
                }

                2 -> {
                    errors = errorsAdapter.fromJson(reader)
                }

                -1 -> {
                    // An unknown name and its value are both consumed, so the loop resumes at the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key repeats, the last value read wins, since each branch overwrites its local.
        return GraphqlProductWithOffersQueryResponse(data, error, errors)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductWithOffersQueryResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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
