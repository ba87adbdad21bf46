/*
 * Converts the top-level JSON object of a product-by-barcode query to and from
 * GraphqlProductByBarcodeQueryResponse. fromJson reads the object's keys in one pass and matches
 * each against the three known names. It hands each matched value to a nested adapter that was
 * taken from the Moshi instance when this adapter was built, and it skips unknown keys. No key is
 * required, so a missing key leaves its field null. toJson always writes all three names in a
 * fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import graphql.Error

internal class GraphqlProductByBarcodeQueryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductByBarcodeQueryResponse>() {

    /**
     * The position of each name is the index that selectName returns, so reordering this list
     * would route values to the wrong branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error", "errors")

    private val dataAdapter: JsonAdapter<GraphqlProductByBarcodeResponse?> = moshi.adapter(GraphqlProductByBarcodeResponse::class.java,
        emptySet(), "data")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

    /**
     * Builds the parameterized type List<Error> so that Moshi decodes each element as an Error
     * rather than as a raw map.
     */
    private val errorsAdapter: JsonAdapter<List<Error>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Error::class.java), emptySet(), "errors")

    override fun fromJson(reader: JsonReader): GraphqlProductByBarcodeQueryResponse {
        var dataValue: GraphqlProductByBarcodeResponse? = null
        var errorValue: String? = null
        var errorsValue: List<Error>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys need both calls, the name and then its whole value, or the
                    // reader would stay inside the skipped value.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the later value overwrites the earlier one.
                0 ->
                    dataValue = dataAdapter.fromJson(reader)
                1 ->
                    errorValue = errorAdapter.fromJson(reader)
                2 ->
                    errorsValue = errorsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Nothing is checked here; an object with none of the keys gives a response whose three
        // fields are all null.
        return GraphqlProductByBarcodeQueryResponse(dataValue, errorValue, errorsValue)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductByBarcodeQueryResponse?) {
        // A null response cannot be written directly; the message points to nullSafe() for callers
        // that need to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("data")
        dataAdapter.toJson(writer, value.data)

        writer.name("error")
        errorAdapter.toJson(writer, value.error)

        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 58 is the exact output length: 21 characters for
        // "GeneratedJsonAdapter(", 36 for the type name and 1 for ')'.
        val result = StringBuilder(58).append("GeneratedJsonAdapter(").append("GraphqlProductByBarcodeQueryResponse")
            .append(')')
            .toString()
        return result
    }
}
