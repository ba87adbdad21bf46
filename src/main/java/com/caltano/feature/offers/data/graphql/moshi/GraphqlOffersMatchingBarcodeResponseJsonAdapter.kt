/*
 * Converts the barcode offers response to and from JSON, mapping the single key "productOffers"
 * onto matchingOffers in both directions. fromJson holds the list in a local while it scans the
 * keys and builds the response only after the object closes, so an absent or null list fails with
 * a JsonDataException.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlOffersMatchingBarcodeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlOffersMatchingBarcodeResponse>() {
    /**
     * selectName returns 0 for "productOffers" and -1 for any other key, so the order of this list
     * fixes the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productOffers")

    private val matchingOffersAdapter: JsonAdapter<List<GraphqlOffer>> = moshi.adapter<List<GraphqlOffer>>(
        Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
        emptySet<Annotation>(),
        "matchingOffers"
    )

    override fun fromJson(reader: JsonReader): GraphqlOffersMatchingBarcodeResponse {
        var matchingOffers: List<GraphqlOffer>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here throws at once; if the key appears twice, the later
                // list wins.
                0 -> matchingOffers = matchingOffersAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "matchingOffers", "productOffers", reader
                )

                -1 -> {
                    // An unknown key such as "extra": 1 is skipped with its value, which leaves
                    // the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlOffersMatchingBarcodeResponse(
            matchingOffers = matchingOffers ?: throw missingProperty("matchingOffers", "productOffers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlOffersMatchingBarcodeResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productOffers")
        matchingOffersAdapter.toJson(writer, value.matchingOffers)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlOffersMatchingBarcodeResponse)"
}
