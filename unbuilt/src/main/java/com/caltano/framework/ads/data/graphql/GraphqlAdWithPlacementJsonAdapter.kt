/*
 * Serialises GraphqlAdWithPlacement with three members: an optional position string, a required
 * placementId string and a required ad, which is parsed by the adapter Moshi supplies for
 * GraphqlAd. fromJson keeps each member in a local nullable and checks them only at construction,
 * so the input order does not matter. position is the only member allowed to stay null, whether it
 * arrives as JSON null or is left out.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ads.GraphqlAd

class GraphqlAdWithPlacementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlAdWithPlacement>() {
    private val options: JsonReader.Options = JsonReader.Options.of("position",
            "placementId", "ad")

    /**
     * The lookup is the same as for placementIdAdapter, on String; the two differ only in their
     * declared nullability.
     */
    private val positionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "position")

    private val placementIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "placementId")

    private val adAdapter: JsonAdapter<GraphqlAd> = moshi.adapter(GraphqlAd::class.java,
            emptySet(), "ad")

    override fun fromJson(reader: JsonReader): GraphqlAdWithPlacement = reader.run {
        var position: String? = null
        var placementId: String? = null
        var ad: GraphqlAd? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // Nothing checks for null here, so {"position":null} leaves position null and
                // parsing goes on.
                0 -> position = positionAdapter.fromJson(this)
                1 -> placementId = placementIdAdapter.fromJson(this) ?: throw unexpectedNull(
                        "placementId", "placementId", this)
                2 -> ad = adAdapter.fromJson(this) ?: throw unexpectedNull("ad", "ad",
                        this)
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // For {"placementId":"p","ad":{...}} with no position, the result has a null position;
        // leaving out placementId would throw missingProperty instead.
        return GraphqlAdWithPlacement(
            position = position ,
            placementId = placementId ?: throw missingProperty("placementId", "placementId", this),
            ad = ad ?: throw missingProperty("ad", "ad", this)
        )
    }

    override fun toJson(writer: JsonWriter, placement: GraphqlAdWithPlacement?) {
        if (placement == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("position")
            // position is handed to its adapter even when it is null, so this name and value pair
            // still goes to the writer.
            positionAdapter.toJson(this, placement.position)
            name("placementId")
            placementIdAdapter.toJson(this, placement.placementId)
            name("ad")
            adAdapter.toJson(this, placement.ad)
            endObject()
        }
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GraphqlAdWithPlacement").append(')')
    }
}
