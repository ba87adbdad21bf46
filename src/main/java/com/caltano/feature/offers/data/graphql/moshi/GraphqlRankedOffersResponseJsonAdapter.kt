/*
 * Converts the object carrying the ranked offers list, with "rankedOffers" as its only recognised
 * key. fromJson throws if that key holds null or is still absent once the object ends. A decoded
 * GraphqlRankedOffersResponse therefore always has a list, though it may be empty. Each element is
 * decoded by the List<GraphqlOffer> adapter Moshi supplies.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlRankedOffersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlRankedOffersResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("rankedOffers")

    private val rankedOffersAdapter: JsonAdapter<List<GraphqlOffer>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
        emptySet(),
        "rankedOffers"
    )

    override fun fromJson(reader: JsonReader): GraphqlRankedOffersResponse {
        reader.beginObject()

        var rankedOffers: List<GraphqlOffer>? = null

        // Any other key hits the -1 branch and is skipped with its value, so extra server fields
        // do not break decoding.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    rankedOffers = rankedOffersAdapter.fromJson(reader)
                    if (rankedOffers == null) throw Util.unexpectedNull("rankedOffers", "rankedOffers", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return GraphqlRankedOffersResponse(
            rankedOffers ?: throw Util.missingProperty("rankedOffers", "rankedOffers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlRankedOffersResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rankedOffers")
        rankedOffersAdapter.toJson(writer, value.rankedOffers)
        writer.endObject()
    }

    /**
     * Capacity 49 equals 21 prefix characters, plus 27 for the class name, plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(")
        append("GraphqlRankedOffersResponse")
        append(')')
    }
}
