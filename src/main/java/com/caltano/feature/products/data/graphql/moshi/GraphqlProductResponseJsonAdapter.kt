/*
 * Reads and writes the product query payload: two hero ad slots and the product, which the JSON
 * calls product and the class stores as productById. All three are optional, so absent or null
 * keys become null. The GraphqlProductResponse constructor then substitutes an empty ad ref list
 * for a null slot, while a null product is only caught later, when product() is called.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

internal class GraphqlProductResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "heroTopAd", "heroBottomAd", "product"
    )

    /**
     * One adapter serves both hero slots because they share the GraphqlAdRefList type, and
     * branches 0 and 1 of fromJson both use it.
     */
    private val heroAdAdapter: JsonAdapter<GraphqlAdRefList?> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    private val productAdapter: JsonAdapter<GraphqlProduct?> =
        moshi.adapter(GraphqlProduct::class.java, emptySet(), "productById")

    override fun fromJson(reader: JsonReader): GraphqlProductResponse {
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var product: GraphqlProduct? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> heroTopAd = heroAdAdapter.fromJson(reader)
                1 -> heroBottomAd = heroAdAdapter.fromJson(reader)
                2 -> product = productAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nulls pass through unchanged here, and replacing missing ads is left to the data class.
        return GraphqlProductResponse(
            heroTopAd = heroTopAd,
            heroBottomAd = heroBottomAd,
            productById = product
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("heroTopAd")
        heroAdAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        heroAdAdapter.toJson(writer, value.heroBottomAd)
        // The JSON key stays product even though the property is productById, so the output can be
        // read back by fromJson.
        writer.name("product")
        productAdapter.toJson(writer, value.productById)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductResponse)"
}
