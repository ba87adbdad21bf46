/*
 * Converts GraphqlProductWithOffers to and from a JSON object whose single required key is
 * product. The value goes through a product-details adapter that is taken from Moshi when this
 * adapter is built. Reading loops over the object's keys, keeps the product and skips every other
 * key. Writing always emits the product key.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlProductWithOffersJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductWithOffers>() {
    private val options: JsonReader.Options = JsonReader.Options.of("product")

    private val productAdapter: JsonAdapter<GraphqlOffersProductsProductDetails> =
        moshi.adapter(GraphqlOffersProductsProductDetails::class.java, emptySet(), "product")

    public override fun fromJson(reader: JsonReader): GraphqlProductWithOffers {
        var product: GraphqlOffersProductsProductDetails? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for product throws here. An object such as {} gets through the loop
                // and then throws after it, so both shapes are rejected.
                0 -> product = productAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("product", "product", reader)
                -1 -> {
                        // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlProductWithOffers(
            product = product ?: throw Util.missingProperty("product", "product", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GraphqlProductWithOffers?) {
        // This adapter refuses a null value instead of writing JSON null. Callers that need null
        // output wrap it with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product")
        productAdapter.toJson(writer, value_.product)
        writer.endObject()
    }

    /**
     * The 46 passed to buildString is only an initial capacity. The result is
     * GeneratedJsonAdapter(GraphqlProductWithOffers).
     */
    public override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("GraphqlProductWithOffers").append(')')
        }
}
