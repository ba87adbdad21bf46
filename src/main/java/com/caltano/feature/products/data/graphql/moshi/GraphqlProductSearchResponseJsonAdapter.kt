/*
 * Moshi adapter for GraphqlProductSearchResponse that maps the JSON keys heroTopAd, heroBottomAd
 * and products onto the constructor parameters. Reading gathers each key into a local in one pass
 * and constructs the response at the end. Writing emits the same keys in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

internal class GraphqlProductSearchResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlProductSearchResponse>() {
    /**
     * selectName returns these positions, and the 0, 1 and 2 branches in fromJson rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "heroTopAd",
        "heroBottomAd",
        "products"
    )


    /**
     * One adapter serves both hero slots because they share a type; "heroTopAd" only labels it in
     * diagnostics.
     */
    private val nullableGraphqlAdRefListAdapter: JsonAdapter<GraphqlAdRefList?> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    /**
     * The JSON key is "products", but the Kotlin property is productResultWrapper, which is the
     * name passed here.
     */
    private val nullableGraphqlProductResultAdapter: JsonAdapter<GraphqlProductResult?> =
        moshi.adapter(GraphqlProductResult::class.java, emptySet(), "productResultWrapper")

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("GraphqlProductSearchResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlProductSearchResponse {
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var productResultWrapper: GraphqlProductResult? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // All three fields are optional. Absent keys stay null, and the data class later
            // replaces null hero slots with empty ad ref lists.
            when (reader.selectName(options)) {
                0 -> heroTopAd = nullableGraphqlAdRefListAdapter.fromJson(reader)
                1 -> heroBottomAd = nullableGraphqlAdRefListAdapter.fromJson(reader)
                2 -> productResultWrapper = nullableGraphqlProductResultAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unmatched name is still pending after selectName, so it is skipped before
                    // its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlProductSearchResponse(
            heroTopAd = heroTopAd,
            heroBottomAd = heroBottomAd,
            productResultWrapper = productResultWrapper
        )
    }

    /**
     * A null value throws instead of being written as JSON null; wrap the adapter with nullSafe()
     * to allow it.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlProductSearchResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heroTopAd")
        nullableGraphqlAdRefListAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        nullableGraphqlAdRefListAdapter.toJson(writer, value.heroBottomAd)
        writer.name("products")
        nullableGraphqlProductResultAdapter.toJson(writer, value.productResultWrapper)
        writer.endObject()
    }
}
