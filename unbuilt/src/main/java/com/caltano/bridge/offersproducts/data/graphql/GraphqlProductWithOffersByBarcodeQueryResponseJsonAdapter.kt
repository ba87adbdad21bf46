/*
 * Reads and writes the response envelope with three optional keys: data, error and errors. Each
 * value goes through a nullable child adapter, so a key that is absent or null leaves its property
 * null, and parsing never fails for a missing key. Unknown keys are skipped. toJson writes all
 * three keys every time, passing null values to the child adapters as they are.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.GraphqlError

class GraphqlProductWithOffersByBarcodeQueryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductWithOffersByBarcodeQueryResponse?>() {
    /**
     * selectName returns the position in this list, which is why the branches in fromJson use 0
     * for data, 1 for error and 2 for errors.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")
    private val nullableGraphqlProductWithOffersByBarcodeResponseAdapter: JsonAdapter<GraphqlProductWithOffersByBarcodeResponse?> =
        moshi.adapter<GraphqlProductWithOffersByBarcodeResponse?>(GraphqlProductWithOffersByBarcodeResponse::class.java, emptySet(), "data")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "error")
    private val nullableListOfGraphqlErrorAdapter: JsonAdapter<List<GraphqlError>?> =
        moshi.adapter<List<GraphqlError>?>(Types.newParameterizedType(List::class.java, GraphqlError::class.java), emptySet(), "errors")

    /**
     * Returns a non-null envelope even though the adapter's type is nullable; a repeated key keeps
     * its last value.
     */
    override fun fromJson(reader: JsonReader): GraphqlProductWithOffersByBarcodeQueryResponse {
        var data: GraphqlProductWithOffersByBarcodeResponse? = null
        var error: String? = null
        var errors: List<GraphqlError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableGraphqlProductWithOffersByBarcodeResponseAdapter.fromJson(reader)
                1 -> error = nullableStringAdapter.fromJson(reader)
                2 -> errors = nullableListOfGraphqlErrorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property is nullable and none has a default, so the constructor is called
        // directly, with no mask or reflective lookup.
        return GraphqlProductWithOffersByBarcodeQueryResponse(
            data = data,
            error = error,
            errors = errors,
        )
    }

    /**
     * A null envelope is rejected, but null properties inside it are written through the nullable
     * adapters.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlProductWithOffersByBarcodeQueryResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableGraphqlProductWithOffersByBarcodeResponseAdapter.toJson(writer, value.data)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.name("errors")
        nullableListOfGraphqlErrorAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlProductWithOffersByBarcodeQueryResponse)"
    }
}
