/*
 * Converts the data object of a barcode query to and from GraphqlProductByBarcodeResponse.
 * fromJson reads each key once and matches it against the three known names. It sends both ad
 * slots through one shared GraphqlAdRefList adapter and the product through its own adapter, and
 * it skips unknown keys. All three fields are optional here. A missing product only fails later,
 * when product() is called on the result. toJson writes every name in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

internal class GraphqlProductByBarcodeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductByBarcodeResponse>() {

    /**
     * Index 0 is heroTopAd, 1 is heroBottomAd and 2 is productByBarcode; the when branches below
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd", "productByBarcode")

    /**
     * This one adapter serves both the heroTopAd and heroBottomAd keys, because the two have the
     * same type.
     */
    private val heroAdAdapter: JsonAdapter<GraphqlAdRefList?> = moshi.adapter(GraphqlAdRefList::class.java, emptySet(),
        "heroTopAd")

    private val productAdapter: JsonAdapter<GraphqlProduct?> = moshi.adapter(GraphqlProduct::class.java, emptySet(), "productByBarcode")

    override fun fromJson(reader: JsonReader): GraphqlProductByBarcodeResponse {
        var heroTopAdValue: GraphqlAdRefList? = null
        var heroBottomAdValue: GraphqlAdRefList? = null
        var productValue: GraphqlProduct? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Consumes the name and the entire value of an unrecognised key, so the loop
                    // resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    heroTopAdValue = heroAdAdapter.fromJson(reader)
                1 ->
                    heroBottomAdValue = heroAdAdapter.fromJson(reader)
                2 ->
                    productValue = productAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Missing keys reach the constructor as null, and the class then replaces null ad slots
        // with empty lists.
        return GraphqlProductByBarcodeResponse(heroTopAdValue, heroBottomAdValue, productValue)
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductByBarcodeResponse?) {
        // Writing a null response is refused with a NullPointerException.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("heroTopAd")
        heroAdAdapter.toJson(writer, value.heroTopAd)

        writer.name("heroBottomAd")
        heroAdAdapter.toJson(writer, value.heroBottomAd)

        writer.name("productByBarcode")
        productAdapter.toJson(writer, value.productByBarcode)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 53 equals the output length: 21 characters of prefix, the 31-character
        // type name and ')'.
        val result = StringBuilder(53).append("GeneratedJsonAdapter(").append("GraphqlProductByBarcodeResponse")
            .append(')')
            .toString()
        return result
    }
}
