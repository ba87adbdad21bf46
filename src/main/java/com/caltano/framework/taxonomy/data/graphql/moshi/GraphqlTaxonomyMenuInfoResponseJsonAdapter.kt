/*
 * Converts GraphqlTaxonomyMenuInfoResponse to and from JSON, nesting the taxonomy and two ad lists
 * through adapters looked up once from Moshi. fromJson reads keys in any order and skips unknown
 * ones. It enforces non-null for both ad fields while reading and again after the object ends.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList

internal class GraphqlTaxonomyMenuInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyMenuInfoResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("taxonomy", "heroTopAd",
            "heroBottomAd")

    private val nullableGraphqlTaxonomyAdapter: JsonAdapter<GraphqlTaxonomy?> =
            moshi.adapter(GraphqlTaxonomy::class.java, emptySet(), "taxonomy")

    /**
     * One adapter serves both heroTopAd and heroBottomAd, since they share the GraphqlAdRefList
     * type.
     */
    private val graphqlAdRefListAdapter: JsonAdapter<GraphqlAdRefList> =
            moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    /**
     * 53 is the exact length: 21 prefix characters, 31 for the class name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("GraphqlTaxonomyMenuInfoResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyMenuInfoResponse {
        var taxonomy: GraphqlTaxonomy? = null
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    taxonomy = nullableGraphqlTaxonomyAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                1 -> {
                    // An explicit JSON null for a required ad field fails at once through
                    // unexpectedNull, rather than waiting for the missing-property check after the
                    // object ends.
                    heroTopAd = graphqlAdRefListAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("heroTopAd", "heroTopAd", reader)
                }

                2 -> {
                    heroBottomAd = graphqlAdRefListAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("heroBottomAd", "heroBottomAd", reader)
                }
            }
        }
        reader.endObject()
        // A local still null here means its key never appeared; for example
        // {"taxonomy":null,"heroTopAd":{...}} gets past taxonomy as null but then fails on
        // heroBottomAd via missingProperty.
        return GraphqlTaxonomyMenuInfoResponse(
                taxonomy =
                taxonomy,
                heroTopAd = heroTopAd ?: throw Util.missingProperty("heroTopAd",
                "heroTopAd", reader),
                heroBottomAd = heroBottomAd ?: throw Util.missingProperty("heroBottomAd",
                "heroBottomAd", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlTaxonomyMenuInfoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Whether the name of a null taxonomy is actually written depends on the writer's
        // serializeNulls setting.
        writer.name("taxonomy")
        nullableGraphqlTaxonomyAdapter.toJson(writer, value.taxonomy)

        writer.name("heroTopAd")
        graphqlAdRefListAdapter.toJson(writer, value.heroTopAd)

        writer.name("heroBottomAd")
        graphqlAdRefListAdapter.toJson(writer, value.heroBottomAd)

        writer.endObject()
    }
}
