/*
 * Converts GraphqlSearchResponse to and from JSON with Moshi. The constructor resolves three
 * delegates once: one shared by both hero ad fields, one for the product result and one for the
 * offer list. fromJson maps the JSON key products onto the graphqlProducts property. It accepts
 * missing or null hero ads but rejects a missing or null products or searchOffers. toJson writes
 * the four keys back in a fixed order, under their JSON names.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer
import com.caltano.feature.products.data.graphql.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

import com.squareup.moshi.internal.Util

class GraphqlSearchResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlSearchResponse>() {
    /**
     * The when in fromJson branches on each key's index here, so heroTopAd is 0 and searchOffers
     * is 3. The name products is the JSON key, not the Kotlin property name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("heroTopAd", "heroBottomAd", "products", "searchOffers")

    /**
     * Both hero fields have the type GraphqlAdRefList, so this single delegate decodes and encodes
     * heroTopAd as well as heroBottomAd.
     */
    private val adRefAdapter: JsonAdapter<GraphqlAdRefList?> =
        moshi.adapter(
            GraphqlAdRefList::class.java,
            emptySet(),
            "heroTopAd",
        )

    /**
     * The delegate is typed as non-null, but fromJson still checks its result for null, because a
     * JSON null can still reach it.
     */
    private val productResultAdapter: JsonAdapter<GraphqlProductResult> =
        moshi.adapter(
            GraphqlProductResult::class.java,
            emptySet(),
            "graphqlProducts",
        )

    private val offersAdapter: JsonAdapter<List<GraphqlOffer>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlOffer::class.java,
            ),
            emptySet(),
            "searchOffers",
        )

    /**
     * The two hero ads stay null when absent. The products and offers locals start as null only so
     * that fromJson can detect a key that never appeared.
     */
    override fun fromJson(reader: JsonReader): GraphqlSearchResponse {
        reader.beginObject()
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var graphqlProducts: GraphqlProductResult? = null
        var searchOffers: List<GraphqlOffer>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> heroTopAd = adRefAdapter.fromJson(reader)

                1 -> heroBottomAd = adRefAdapter.fromJson(reader)

                // An explicit JSON null for products fails at once with unexpectedNull, and the
                // error names both the property and the JSON key.
                2 ->
                    graphqlProducts = productResultAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "graphqlProducts",
                            "products",
                            reader,
                        )

                3 ->
                    searchOffers = offersAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "searchOffers",
                            "searchOffers",
                            reader,
                        )
            }
        }
        reader.endObject()
        // Requiredness is checked only after the whole object has been read. For example, input
        // containing only searchOffers gets through the loop and then fails here with
        // missingProperty for graphqlProducts.
        return GraphqlSearchResponse(
            heroTopAd = heroTopAd,
            heroBottomAd = heroBottomAd,
            graphqlProducts =
                graphqlProducts ?: throw Util.missingProperty(
                    "graphqlProducts",
                    "products",
                    reader,
                ),
            searchOffers =
                searchOffers ?: throw Util.missingProperty(
                    "searchOffers",
                    "searchOffers",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlSearchResponse?,
    ) {
        // A null top-level value throws an exception here, so writing one needs a nullSafe()
        // wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heroTopAd")
        adRefAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        adRefAdapter.toJson(writer, value.heroBottomAd)
        writer.name("products")
        productResultAdapter.toJson(writer, value.graphqlProducts)
        writer.name("searchOffers")
        offersAdapter.toJson(writer, value.searchOffers)
        writer.endObject()
    }

    /**
     * The capacity of 43 equals the result's length: 21 prefix characters, 21 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append("GraphqlSearchResponse").append(')')
        }
}
