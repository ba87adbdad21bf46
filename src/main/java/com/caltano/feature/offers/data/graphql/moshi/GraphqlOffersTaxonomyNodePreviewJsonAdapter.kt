/*
 * Reads and writes GraphqlOffersTaxonomyNodePreview as a JSON object with the keys "__typename",
 * "deals", "ads" and "categoryId". fromJson collects each key into a nullable local and ignores
 * unknown keys, then requires all four once the object ends. toJson writes the four keys in that
 * fixed order. One string adapter serves both typename and taxonomyNodeId.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlOffersTaxonomyNodePreviewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlOffersTaxonomyNodePreview>() {
    /**
     * The index of each key here is the branch number that selectName returns in fromJson, so
     * reordering this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "deals", "ads", "categoryId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typename")

    private val offersAdapter: JsonAdapter<List<GraphqlOffer>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlOffer::class.java), emptySet(), "offers"
    )

    private val adsAdapter: JsonAdapter<List<GraphqlAdWithPlacement>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlAdWithPlacement::class.java), emptySet(), "ads"
    )

    override fun fromJson(reader: JsonReader): GraphqlOffersTaxonomyNodePreview {
        var typename: String? = null
        var offers: List<GraphqlOffer>? = null
        var ads: List<GraphqlAdWithPlacement>? = null
        var taxonomyNodeId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> typename = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "typename", "__typename", reader
                )

                1 -> offers = offersAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "offers", "deals", reader
                )

                2 -> ads = adsAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "ads", "ads", reader
                )

                3 -> taxonomyNodeId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "taxonomyNodeId", "categoryId", reader
                )

                -1 -> {
                    // For a key like "score": 5, both the name and its value are skipped, so the
                    // loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in declaration order, so an object missing both "deals" and "categoryId"
        // reports only "deals".
        return GraphqlOffersTaxonomyNodePreview(
            typename = typename ?: throw missingProperty("typename", "__typename", reader),
            offers = offers ?: throw missingProperty("offers", "deals", reader),
            ads = ads ?: throw missingProperty("ads", "ads", reader),
            taxonomyNodeId = taxonomyNodeId ?: throw missingProperty(
                "taxonomyNodeId", "categoryId", reader
            )
        )
    }

    /**
     * Writes JSON keys rather than Kotlin names, so offers goes out as "deals" and taxonomyNodeId
     * as "categoryId", which matches what fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlOffersTaxonomyNodePreview?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value.typename)
        writer.name("deals")
        offersAdapter.toJson(writer, value.offers)
        writer.name("ads")
        adsAdapter.toJson(writer, value.ads)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value.taxonomyNodeId)
        writer.endObject()
    }

    /**
     * This is the label shown when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(GraphqlOffersTaxonomyNodePreview)"
}
