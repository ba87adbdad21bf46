/*
 * Maps GraphqlTaxonomyResponse to and from a JSON object whose only known member is "taxonomy",
 * and hands that member's body to the GraphqlTaxonomy adapter from Moshi. The member is mandatory:
 * fromJson rejects both an explicit null and an absent key, and it ignores any other names.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlTaxonomyResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlTaxonomyResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("taxonomy")

    private val taxonomyAdapter: JsonAdapter<GraphqlTaxonomy> =
            moshi.adapter(GraphqlTaxonomy::class.java, emptySet(), "taxonomy")

    override fun fromJson(reader: JsonReader): GraphqlTaxonomyResponse = reader.run {
        var taxonomy: GraphqlTaxonomy? = null
        beginObject()
        while (hasNext()) {
            // {"taxonomy":null} throws unexpectedNull at once; {} reaches the constructor with
            // taxonomy still null and throws missingProperty there.
            when (selectName(options)) {
                0 -> taxonomy = taxonomyAdapter.fromJson(this) ?: throw unexpectedNull("taxonomy",
                        "taxonomy", this)
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // skipValue consumes a nested object or array whole, which leaves the reader
                    // on the next name.
                    skipValue()
                }
            }
        }
        endObject()
        return GraphqlTaxonomyResponse(
            taxonomy = taxonomy ?: throw missingProperty("taxonomy", "taxonomy", this)
        )
    }

    override fun toJson(writer: JsonWriter, response: GraphqlTaxonomyResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("taxonomy")
            taxonomyAdapter.toJson(this, response.taxonomy)
            endObject()
        }
    }

    /**
     * The capacity of 45 is exactly the length of the text built here.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GraphqlTaxonomyResponse").append(')')
    }
}
