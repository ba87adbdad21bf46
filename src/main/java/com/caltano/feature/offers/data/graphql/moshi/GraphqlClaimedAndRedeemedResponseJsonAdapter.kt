/*
 * Reads and writes GraphqlClaimedAndRedeemedResponse, whose two list properties are both
 * mandatory, with one shared List<GraphqlOffer> adapter handling both keys. fromJson rejects an
 * explicit null as soon as it is read and a missing key once the object has closed, so a returned
 * object always has both lists. toJson writes claimedOffers first, then redeemedOffers.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlClaimedAndRedeemedResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlClaimedAndRedeemedResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "claimedOffers",
        "redeemedOffers"
    )

    /**
     * Serves both claimedOffers and redeemedOffers because they share a type; the field name given
     * here is only the first of the two.
     */
    private val offersListAdapter: JsonAdapter<List<GraphqlOffer>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, GraphqlOffer::class.java),
            emptySet(),
            "claimedOffers"
        )

    override fun fromJson(reader: JsonReader): GraphqlClaimedAndRedeemedResponse {
        reader.beginObject()

        // Nullable locals show whether each key was read: a null after the loop means the key
        // never appeared.
        var claimedOffers: List<GraphqlOffer>? = null
        var redeemedOffers: List<GraphqlOffer>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null, such as "claimedOffers": null, fails here with a
                    // JsonDataException that names the property and the reader path.
                    claimedOffers = offersListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "claimedOffers",
                        "claimedOffers",
                        reader
                    )
                }

                1 -> redeemedOffers = offersListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "redeemedOffers",
                    "redeemedOffers",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Drops the unknown key's value so that the loop can go on to the next name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // For example, {"claimedOffers":[]} passes the loop but throws missingProperty for
        // redeemedOffers; an empty list is accepted.
        return GraphqlClaimedAndRedeemedResponse(
            claimedOffers = claimedOffers
                ?: throw Util.missingProperty("claimedOffers", "claimedOffers", reader),
            redeemedOffers = redeemedOffers
                ?: throw Util.missingProperty("redeemedOffers", "redeemedOffers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlClaimedAndRedeemedResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both lists are written in a fixed order, and an empty list appears as [].
        writer.beginObject()
        writer.name("claimedOffers")
        offersListAdapter.toJson(writer, value_.claimedOffers)
        writer.name("redeemedOffers")
        offersListAdapter.toJson(writer, value_.redeemedOffers)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GraphqlClaimedAndRedeemedResponse)"
    }
}
