/*
 * Unwraps an object whose only known key is "product" into GraphqlProductResponse. The nested
 * object is handed to the GraphqlProduct adapter that Moshi supplies, and any other keys are
 * skipped. The product key is required and must not be null.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlProductResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("product")

    private val productAdapter: JsonAdapter<GraphqlProduct> =
        moshi.adapter(
            GraphqlProduct::class.java,
            emptySet(),
            "product",
        )

    override fun fromJson(reader: JsonReader): GraphqlProductResponse {
        var product: GraphqlProduct? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // {"product": null} fails here with unexpectedNull, while {} gets through the
                    // loop and then fails with missingProperty when the response is built.
                    product =
                        productAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "product",
                            "product",
                            reader,
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlProductResponse(
            product = product ?: throw Util.missingProperty("product", "product", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GraphqlProductResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product")
        productAdapter.toJson(writer, value_.product)
        writer.endObject()
    }

    /**
     * The capacity of 44 is 21 for "GeneratedJsonAdapter(", 22 for "GraphqlProductResponse" and 1
     * for ")".
     */
    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("GraphqlProductResponse").append(')')
        }
}
