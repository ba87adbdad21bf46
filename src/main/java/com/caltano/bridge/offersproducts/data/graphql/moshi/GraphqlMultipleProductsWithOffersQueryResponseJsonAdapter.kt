/*
 * Converts the multiple-products-with-offers response to and from a JSON object with the keys
 * data, error and errors. Here data is an object whose members become a string-keyed map of
 * product details. Field adapters are built once from the Moshi instance. fromJson gathers the
 * values in locals before constructing the response, and toJson emits the three keys in a fixed
 * order.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

@Suppress("RedundantVisibilityModifier", "DEPRECATION")
// ktlint-disable no-blank-line-before-rbrace
// ktlint-disable no-consecutive-blank-lines
internal class GraphqlMultipleProductsWithOffersQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlMultipleProductsWithOffersQueryResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "data", "error", "errors"
    )

    /**
     * The map adapter keeps each JSON member name as sent, so {"p42": {...}} becomes the key
     * "p42", which is the form getProductDetails looks up.
     */
    private val dataAdapter: JsonAdapter<Map<String, GraphqlOffersProductsProductDetails>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, GraphqlOffersProductsProductDetails::class.java),
        emptySet(),
        "data"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "error")

    private val errorsAdapter: JsonAdapter<List<Error>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Error::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlMultipleProductsWithOffersQueryResponse {
        reader.beginObject()

        // Every local starts null, so an absent key leaves its property null instead of failing.
        var data: Map<String, GraphqlOffersProductsProductDetails>? = null
        var error: String? = null
        var errors: List<Error>? = null

        // A repeated key replaces the value read earlier.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                2 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised key is skipped, name and value together, so parsing
                    // continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return GraphqlMultipleProductsWithOffersQueryResponse(data,error,errors)
    }

    /**
     * Null properties are still named and handed to their adapters; only a null response itself is
     * rejected.
     */
    override fun toJson(writer: JsonWriter, response: GraphqlMultipleProductsWithOffersQueryResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("data")
        dataAdapter.toJson(writer, response.data)

        writer.name("error")
        stringAdapter.toJson(writer, response.error)

        writer.name("errors")
        errorsAdapter.toJson(writer, response.errors)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlMultipleProductsWithOffersQueryResponse)"
    }
}
