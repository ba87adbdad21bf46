/*
 * Reads and writes the single-key wrapper {"product": ...} as GraphqlProductWithOffers, skipping
 * any other key. The product is required: a JSON null fails as soon as it is read, and an absent
 * key fails after endObject. Every object this adapter returns therefore holds a product.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlProductWithOffersJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductWithOffers>() {
    private val options: JsonReader.Options = JsonReader.Options.of("product")
    private val productAdapter: JsonAdapter<GraphqlOffersProductsProductDetails> =
        moshi.adapter(GraphqlOffersProductsProductDetails::class.java, emptySet(), "product")

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductWithOffers)"

    override fun fromJson(reader: JsonReader): GraphqlProductWithOffers {
        var product: GraphqlOffersProductsProductDetails? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The elvis throws unexpectedNull when the delegate returns null for a JSON
                    // null value, so product never becomes null after a matched key.
                    product = productAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product", "product", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point with product null means the key never appeared. For example, {} or
        // {"other":1} throws missingProperty here.
        return GraphqlProductWithOffers(
            product = product ?: throw Util.missingProperty("product", "product", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductWithOffers?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("product")
        productAdapter.toJson(writer, value.product)
        writer.endObject()
    }
}
