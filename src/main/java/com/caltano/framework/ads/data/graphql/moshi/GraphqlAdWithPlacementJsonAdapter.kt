/*
 * Converts GraphqlAdWithPlacement to and from a JSON object with the keys position, placementId
 * and ad. Each value goes through its own adapter, fetched once from Moshi when this adapter is
 * built. fromJson reads the keys in any order, skips unknown ones and builds the object after the
 * closing brace. placementId and ad must be present and non-null, while position may be absent or
 * null. toJson writes the three keys in that fixed order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import ads.Ad
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class GraphqlAdWithPlacementJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlAdWithPlacement>() {
    /**
     * Indices 0, 1 and 2 line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("position", "placementId", "ad")

    private val positionAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "position")

    private val placementIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "placementId")

    /**
     * Decoding of the ad itself is left to whatever adapter Moshi provides for Ad.
     */
    private val adAdapter: JsonAdapter<Ad> = moshi.adapter(Ad::class.java, emptySet(), "ad")

    override fun fromJson(reader: JsonReader): GraphqlAdWithPlacement {
        reader.beginObject()
        var position: String? = null
        var placementId: String? = null
        var ad: Ad? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here. A JSON null or a missing key leaves position null,
                // so {"placementId":"p","ad":{}} is read with position null.
                0 -> position = positionAdapter.fromJson(reader)
                1 -> placementId = placementIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("placementId", "placementId", reader)
                2 -> ad = adAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ad", "ad", reader)
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // placementId and ad are checked only here, so an object with no placementId fails with a
        // missingProperty error naming that field.
        return GraphqlAdWithPlacement(
            position = position,
            placementId = placementId ?: throw Util.missingProperty("placementId", "placementId", reader),
            ad = ad ?: throw Util.missingProperty("ad", "ad", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlAdWithPlacement?) {
        // Null is rejected rather than written; wrap the adapter with nullSafe to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        // position is passed to the adapter even when it is null.
        positionAdapter.toJson(writer, value.position)
        writer.name("placementId")
        placementIdAdapter.toJson(writer, value.placementId)
        writer.name("ad")
        adAdapter.toJson(writer, value.ad)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GraphqlAdWithPlacement").append(')') }
}
