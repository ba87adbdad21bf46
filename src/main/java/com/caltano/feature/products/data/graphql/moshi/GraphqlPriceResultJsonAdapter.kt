/*
 * Converts GraphqlPriceResult to and from JSON, mapping the "failure" key to error and "success"
 * to price through two delegate adapters. Both fields are optional, so decoding never throws for a
 * missing key, and an empty object yields a result with both fields null.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GraphqlPriceResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlPriceResult>() {
    /**
     * Option index 0 is failure and 1 is success, which matches the when cases below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("failure", "success")
    private val errorAdapter: JsonAdapter<GraphqlPriceError?> =
        moshi.adapter(GraphqlPriceError::class.java, emptySet(), "error")

    private val priceAdapter: JsonAdapter<GraphqlPriceProperties?> =
        moshi.adapter(GraphqlPriceProperties::class.java, emptySet(), "price")

    override fun fromJson(reader: JsonReader): GraphqlPriceResult {
        var error: GraphqlPriceError? = null
        var price: GraphqlPriceProperties? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> error = errorAdapter.fromJson(reader)
                1 -> price = priceAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence checks are needed because both properties are nullable, so a response with
        // both keys or with neither is accepted as it is.
        return GraphqlPriceResult(
            error = error,
            price = price
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlPriceResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("failure")
        errorAdapter.toJson(writer, value.error)
        writer.name("success")
        priceAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    /**
     * The capacity of 40 is the exact length: 21 for the prefix, 18 for the class name and 1 for
     * ')'.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("GraphqlPriceResult").append(')')
    }
}
