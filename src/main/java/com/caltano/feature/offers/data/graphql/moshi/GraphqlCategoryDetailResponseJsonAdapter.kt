/*
 * Converts a category detail payload to and from a JSON object holding two required ad lists and
 * an optional list of ranked offers. fromJson collects each recognized member into a nullable
 * local and rejects an explicit null for either ad member as soon as it is read. After the object
 * closes, it checks that both ad members appeared. toJson writes all three members in fixed order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

/**
 * Json adapter for [GraphqlCategoryDetailResponse]
 */
internal class GraphqlCategoryDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlCategoryDetailResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of(OBJECT_HERO_TOP_AD, OBJECT_HERO_BOTTOM_AD, OBJECT_CATEGORY_RANKED_OFFERS)

    /**
     * One adapter instance serves both heroTopAd and heroBottomAd, since they share a type.
     */
    private val graphqlAdRefListAdapter: JsonAdapter<GraphqlAdRefList> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    private val nullableListOfGraphqlOfferAdapter: JsonAdapter<List<GraphqlOffer>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlOffer::class.java), emptySet(), "rankedOffers")

    /**
     * Capacity 51 is 21 for the prefix, 29 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("GraphqlCategoryDetailResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlCategoryDetailResponse {
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var rankedOffers: List<GraphqlOffer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null here fails at once with unexpectedNull naming the property and JSON key,
                // unlike an absent key, which is only caught when the result is built.
                0 -> heroTopAd = graphqlAdRefListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("heroTopAd", OBJECT_HERO_TOP_AD, reader)
                1 -> heroBottomAd = graphqlAdRefListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("heroBottomAd", OBJECT_HERO_BOTTOM_AD, reader)
                // rankedOffers uses a nullable list adapter, so both a null value and an absent
                // key give a null list.
                2 -> rankedOffers = nullableListOfGraphqlOfferAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: an object with only heroTopAd and rankedOffers reaches this point with
        // heroBottomAd still null, so missingProperty is thrown, while rankedOffers may be absent
        // or null without error.
        return GraphqlCategoryDetailResponse(
            heroTopAd = heroTopAd ?: throw Util.missingProperty("heroTopAd", OBJECT_HERO_TOP_AD, reader),
            heroBottomAd = heroBottomAd ?: throw Util.missingProperty("heroBottomAd", OBJECT_HERO_BOTTOM_AD, reader),
            rankedOffers = rankedOffers)
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlCategoryDetailResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(OBJECT_HERO_TOP_AD)
        graphqlAdRefListAdapter.toJson(writer, value_.heroTopAd)
        writer.name(OBJECT_HERO_BOTTOM_AD)
        graphqlAdRefListAdapter.toJson(writer, value_.heroBottomAd)
        writer.name(OBJECT_CATEGORY_RANKED_OFFERS)
        nullableListOfGraphqlOfferAdapter.toJson(writer, value_.rankedOffers)
        writer.endObject()
    }

    companion object {
        private const val OBJECT_HERO_TOP_AD = "heroTopAd"
        private const val OBJECT_HERO_BOTTOM_AD = "heroBottomAd"
        private const val OBJECT_CATEGORY_RANKED_OFFERS = "rankedOffers"
    }
}
