/*
 * Decodes and encodes the offer-count container as a JSON object with the keys count and offers.
 * Unlike the response adapters, this one treats both properties as mandatory. fromJson tracks them
 * in nullable locals and fails if either is explicitly null or never appears. toJson writes both
 * in a fixed order.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer

@Suppress("DEPRECATION")
internal class GraphqlOffersProductsOffersCountContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlOffersProductsOffersCountContainer>() {

    /**
     * In selectName, index 0 matches count and index 1 matches offers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "offers")

    private val countAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,emptySet(),"count")

    private val offersAdapter: JsonAdapter<List<GraphqlOffer>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlOffer::class.java), emptySet(), "offers")

    override fun fromJson(reader: JsonReader): GraphqlOffersProductsOffersCountContainer {
        reader.beginObject()

        // Nullable locals let the code tell a key that never appeared from one that was read.
        var count: Int? = null
        var offers: List<GraphqlOffer>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null, as in "count": null, throws at once. A later duplicate
                // key overwrites an earlier value.
                0 -> count = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)

                1 -> offers = offersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offers", "offers", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Missing keys are caught only here. {"offers": []} reaches this point with count still
        // null and throws, while {"count": 3, "offers": []} yields a container with count 3 and no
        // offers.
        return GraphqlOffersProductsOffersCountContainer(
            count = count ?: throw Util.missingProperty("count", "count", reader),
            offers = offers ?: throw Util.missingProperty("offers", "offers", reader))
    }

    override fun toJson(writer: JsonWriter, data: GraphqlOffersProductsOffersCountContainer?) {
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("count")
        countAdapter.toJson(writer, data.count)
        writer.name("offers")
        offersAdapter.toJson(writer, data.offers)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlOffersProductsOffersCountContainer)"
    }
}
