/*
 * Converts GraphqlPrefixProduct to and from JSON with Moshi, where the object carries a single
 * required product summary. fromJson reads only the "product" key, skips every other key, and
 * fails if product is either null or absent. toJson writes the one product field back under the
 * same name.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlPrefixProductJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlPrefixProduct>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "product",
    )
    /**
     * Child adapter for the only field, looked up once when this adapter is built.
     */
    private val productSummaryAdapter: JsonAdapter<GraphqlProductSummary> =
        moshi.adapter(GraphqlProductSummary::class.java, emptySet(), "product")

    override fun fromJson(reader: JsonReader): GraphqlPrefixProduct {
        var _product: GraphqlProductSummary? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for product throws at once through unexpectedNull instead
                    // of leaving _product unset.
                    _product = productSummaryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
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

        // Reached when the object had no product key at all, such as {"other":1}, which throws
        // missingProperty.
        if (_product == null) {
            throw Util.missingProperty("product", "product", reader)
        }

        return GraphqlPrefixProduct(
            _product,
        )
    }

    /**
     * Rejects a null value, so callers writing null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, product: GraphqlPrefixProduct?) {
        requireNotNull(product) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("product")
        productSummaryAdapter.toJson(writer, product.product)

        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("GraphqlPrefixProduct")
        append(')')
    }
}
