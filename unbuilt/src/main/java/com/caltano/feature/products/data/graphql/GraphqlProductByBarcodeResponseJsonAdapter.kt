/*
 * Reads and writes the data object of the barcode reply, which holds one required product under
 * productByBarcode. An absent product and an explicit null both fail, each with its own error. The
 * product itself is parsed by the adapter Moshi supplies for GraphqlProduct.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlProductByBarcodeResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlProductByBarcodeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("productByBarcode")

    /**
     * Typed non-null, so a JSON null for productByBarcode is caught by the ?: throw that follows
     * the read.
     */
    private val productAdapter: JsonAdapter<GraphqlProduct> =
        moshi.adapter(GraphqlProduct::class.java, emptySet(), "productByBarcode")

    override fun fromJson(reader: JsonReader): GraphqlProductByBarcodeResponse {
        var productOrNull: GraphqlProduct? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> productOrNull = productAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "productByBarcode", "productByBarcode", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // productOrNull is still null here only when the name never appeared, as in {} or
        // {"other":1}; that case throws missingProperty.
        return GraphqlProductByBarcodeResponse(
            productByBarcode = productOrNull ?: throw Util.missingProperty("productByBarcode",
                    "productByBarcode", reader)
        )
    }

    /**
     * Refuses a null value; otherwise writes the single name and hands the product to
     * productAdapter.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlProductByBarcodeResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productByBarcode")
        productAdapter.toJson(writer, value.productByBarcode)
        writer.endObject()
    }

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("GraphqlProductByBarcodeResponse").append(')')
    }
}
