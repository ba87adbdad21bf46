/*
 * Reads and writes GraphqlTaxonomyMenuInfoResponse as a JSON object through Moshi. fromJson walks
 * the keys once and keeps the last value seen for each key, then builds the result. taxonomy may
 * be absent or null, but both ad lists must be present and non-null, or a JsonDataException is
 * thrown. toJson writes the three fields back in their declared order.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.GraphqlAdRefList

internal class GraphqlTaxonomyMenuInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlTaxonomyMenuInfoResponse>() {
    /**
     * 53 is 21 prefix characters, 31 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(")
        append("GraphqlTaxonomyMenuInfoResponse")
        append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of(
            "taxonomy",
            "heroTopAd",
            "heroBottomAd")

    private val taxonomyAdapter: JsonAdapter<GraphqlTaxonomy?> =
            moshi.adapter(GraphqlTaxonomy::class.java, emptySet(), "taxonomy")

    /**
     * This single adapter serves both heroTopAd and heroBottomAd, since the two fields share the
     * GraphqlAdRefList type.
     */
    private val adRefListAdapter: JsonAdapter<GraphqlAdRefList> = moshi.adapter(GraphqlAdRefList::class.java,
            emptySet(), "heroTopAd")

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyMenuInfoResponse {
        reader.beginObject()
        var taxonomyValue: GraphqlTaxonomy? = null
        var heroTopAdValue: GraphqlAdRefList? = null
        var heroBottomAdValue: GraphqlAdRefList? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    taxonomyValue = taxonomyAdapter.fromJson(reader)

                }
                1 -> {
                    heroTopAdValue = adRefListAdapter.fromJson(reader)
                    // The adapter can still yield null for an explicit JSON null despite its
                    // non-null type. That case fails here at once, with the field name and the
                    // reader path, instead of later.
                    if (heroTopAdValue == null) {
                        throw Util.unexpectedNull("heroTopAd", "heroTopAd", reader)
                    }
                }
                2 -> {
                    heroBottomAdValue = adRefListAdapter.fromJson(reader)
                    if (heroBottomAdValue == null) {
                        throw Util.unexpectedNull("heroBottomAd", "heroBottomAd", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here instead, through missingProperty. For example, an
        // object holding only taxonomy and heroTopAd gets through the loop and then throws for
        // heroBottomAd.
        return GraphqlTaxonomyMenuInfoResponse(
                taxonomy = taxonomyValue,
                heroTopAd = heroTopAdValue ?: throw Util.missingProperty("heroTopAd", "heroTopAd", reader),
                heroBottomAd = heroBottomAdValue ?: throw Util.missingProperty("heroBottomAd", "heroBottomAd", reader))
    }

    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyMenuInfoResponse?) {
        val message = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("taxonomy")
        taxonomyAdapter.toJson(writer, message.taxonomy)
        writer.name("heroTopAd")
        adRefListAdapter.toJson(writer, message.heroTopAd)
        writer.name("heroBottomAd")
        adRefListAdapter.toJson(writer, message.heroBottomAd)
        writer.endObject()
    }
}
