/*
 * Reads and writes GraphqlMultipleProductSummariesAndRankedOffersData, mapping the JSON key
 * products onto the productResult property and rankedOffers onto the property of the same name.
 * Both values are optional: an absent or null key leaves its property null and never throws, and
 * any other key is skipped. toJson writes both values back under their JSON names, so the products
 * rename holds in both directions.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [GraphqlMultipleProductSummariesAndRankedOffersData].
 */
class GraphqlMultipleProductSummariesAndRankedOffersDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlMultipleProductSummariesAndRankedOffersData>() {
    /**
     * Position 0 feeds productResult and position 1 feeds rankedOffers in fromJson. These strings
     * are JSON names, which is why the first is products and not productResult.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("products", "rankedOffers")
    private val productResultAdapter: JsonAdapter<GraphqlProductResult?> = moshi.adapter(
        GraphqlProductResult::class.java,
        emptySet(),
        "productResult",
    )
    private val rankedOffersAdapter: JsonAdapter<List<GraphqlOffer>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
        emptySet(),
        "rankedOffers",
    )

    /**
     * For example, {"rankedOffers": [], "extra": 1} yields a null productResult and an empty
     * rankedOffers list, and extra is skipped after selectName returns -1.
     */
    override fun fromJson(reader: JsonReader): GraphqlMultipleProductSummariesAndRankedOffersData {
        var productResult: GraphqlProductResult? = null
        var rankedOffers: List<GraphqlOffer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> productResult = productResultAdapter.fromJson(reader)
                1 -> rankedOffers = rankedOffersAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlMultipleProductSummariesAndRankedOffersData(
            productResult = productResult,
            rankedOffers = rankedOffers,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlMultipleProductSummariesAndRankedOffersData?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes products before rankedOffers whatever order the input had; fromJson does not
        // depend on this order.
        writer.beginObject()
        writer.name("products")
        productResultAdapter.toJson(writer, value.productResult)
        writer.name("rankedOffers")
        rankedOffersAdapter.toJson(writer, value.rankedOffers)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(GraphqlMultipleProductSummariesAndRankedOffersData)"
}
