/*
 * Reads and writes the top-level by-barcode query object by handing its "data", "error" and
 * "errors" values to three delegate adapters and skipping any other key. None of the three keys is
 * required. A missing key leaves its field null, so fromJson fails only if the input is not an
 * object or a delegate rejects its value. toJson names the keys in a fixed order and throws when
 * given a null response.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

class GraphqlProductWithOffersByBarcodeQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductWithOffersByBarcodeQueryResponse>() {
    /**
     * selectName returns each name's index in this list, and the when branches in fromJson depend
     * on that index: 0 is data, 1 is error and 2 is errors, so reordering the names means
     * reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")
    private val responseAdapter: JsonAdapter<GraphqlProductWithOffersByBarcodeResponse> =
        moshi.adapter(
            GraphqlProductWithOffersByBarcodeResponse::class.java,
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
        "GeneratedJsonAdapter(GraphqlProductWithOffersByBarcodeQueryResponse)"

    override fun fromJson(reader: JsonReader): GraphqlProductWithOffersByBarcodeQueryResponse {
        var response: GraphqlProductWithOffersByBarcodeResponse? = null
        var error: String? = null
        var errors: List<Error>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A matched name is consumed here, so the branch reads its value next. Any name not in
            // options yields -1 and is still pending.
            when (reader.selectName(options)) {
                0 -> {
                    response = responseAdapter.fromJson(reader)
                }

                1 -> {
                    error = errorAdapter.fromJson(reader)
                }

                2 -> {
                    errors = errorsAdapter.fromJson(reader)
                }

                -1 -> {
                    // Both the unknown name and its value must be consumed. Without skipValue, the
                    // next hasNext or selectName would land on the value instead of a name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins, because each branch simply overwrites its
        // local variable.
        return GraphqlProductWithOffersByBarcodeQueryResponse(response, error, errors)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductWithOffersByBarcodeQueryResponse?) {
        // The parameter is nullable only to match the JsonAdapter signature. A null response
        // throws instead of being written as JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        responseAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }
}
