/*
 * Converts the ranked-offers payload, an object with one required list, to and from JSON. fromJson
 * tells apart an explicit null, which is rejected at once, from a missing key, which is rejected
 * only after the whole object has been read. Any other keys are skipped. The list delegate is
 * resolved once from the supplied Moshi and reused.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class GraphqlRankedOffersResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlRankedOffersResponse>() {
    /**
     * A single option, so selectName yields 0 for "rankedOffers" and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rankedOffers")

    private val rankedOffersAdapter: JsonAdapter<List<GraphqlOffer>> =
            moshi.adapter<List<GraphqlOffer>>(Types.newParameterizedType(List::class.java, GraphqlOffer::class.java), emptySet(), "rankedOffers")

    public override fun fromJson(reader: JsonReader): GraphqlRankedOffersResponse {
        var rankedOffers: List<GraphqlOffer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit {"rankedOffers": null} fails here with unexpectedNull while the
                // reader is positioned at that key.
                0 -> rankedOffers = rankedOffersAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("rankedOffers", "rankedOffers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object has to be closed before the presence check, so trailing unknown keys are
        // consumed first; {} reaches this point and then fails with missingProperty.
        reader.endObject()
        return GraphqlRankedOffersResponse(
            rankedOffers = rankedOffers ?: throw Util.missingProperty("rankedOffers", "rankedOffers", reader)
        )
    }

    /**
     * A null top-level value is refused, so callers that need to write nulls must wrap this
     * adapter in nullSafe().
     */
    public override fun toJson(writer: JsonWriter, response: GraphqlRankedOffersResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rankedOffers")
        rankedOffersAdapter.toJson(writer, response.rankedOffers)
        writer.endObject()
    }

    /**
     * The capacity 49 equals 21 for the prefix plus 27 for the type name plus 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("GraphqlRankedOffersResponse").append(')')
    }
}
