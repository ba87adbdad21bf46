/*
 * Decodes and encodes the search-offers result, which pairs two hero ad reference lists with the
 * list of offers found. fromJson loops over the keys and rejects a JSON null in any of the three
 * as soon as it is read. After the object ends, it throws if any key never appeared; unknown keys
 * are skipped along with their values. toJson writes heroTopAd, heroBottomAd and searchOffers in
 * that order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

class GraphqlSearchOffersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSearchOffersResponse>() {

    /**
     * Position in this list is the index selectName returns, matched by the 0, 1 and 2 branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd", "searchOffers")

    /**
     * One adapter serves both "heroTopAd" and "heroBottomAd", since both values have the
     * GraphqlAdRefList type.
     */
    private val heroAdAdapter: JsonAdapter<GraphqlAdRefList> = moshi.adapter(
        GraphqlAdRefList::class.java,
        emptySet(),
        "heroTopAd"
    )

    private val searchOffersAdapter: JsonAdapter<List<GraphqlOffer>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlOffer::class.java),
        emptySet(),
        "searchOffers"
    )

    override fun fromJson(reader: JsonReader): GraphqlSearchOffersResponse {
        reader.beginObject()

        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var searchOffers: List<GraphqlOffer>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    heroTopAd = heroAdAdapter.fromJson(reader)
                    if (heroTopAd == null) throw Util.unexpectedNull("heroTopAd", "heroTopAd", reader)
                }
                1 -> {
                    heroBottomAd = heroAdAdapter.fromJson(reader)
                    if (heroBottomAd == null) throw Util.unexpectedNull("heroBottomAd", "heroBottomAd", reader)
                }
                2 -> {
                    searchOffers = searchOffersAdapter.fromJson(reader)
                    if (searchOffers == null) throw Util.unexpectedNull("searchOffers", "searchOffers", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Arguments are evaluated in order, so when both hero keys are missing the error names
        // heroTopAd.
        return GraphqlSearchOffersResponse(
            heroTopAd = heroTopAd ?: throw Util.missingProperty("heroTopAd", "heroTopAd", reader),
            heroBottomAd = heroBottomAd ?: throw Util.missingProperty("heroBottomAd", "heroBottomAd", reader),
            searchOffers = searchOffers ?: throw Util.missingProperty("searchOffers", "searchOffers", reader)
        )
    }

    /**
     * A null input throws instead of writing JSON null; callers that need null output wrap the
     * adapter in nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: GraphqlSearchOffersResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heroTopAd")
        heroAdAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        heroAdAdapter.toJson(writer, value.heroBottomAd)
        writer.name("searchOffers")
        searchOffersAdapter.toJson(writer, value.searchOffers)
        writer.endObject()
    }

    /**
     * 49 is the exact output length: 21 for the prefix, 27 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(")
        append("GraphqlSearchOffersResponse")
        append(')')
    }
}
