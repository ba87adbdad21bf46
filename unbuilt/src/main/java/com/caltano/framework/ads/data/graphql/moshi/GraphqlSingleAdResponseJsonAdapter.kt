/*
 * Reads and writes GraphqlSingleAdResponse, whose only field, singleAd, holds a GraphqlAdRefList
 * that a Moshi-supplied adapter handles. The singleAd field is required: an explicit null throws
 * unexpectedNull while reading, and an absent name throws missingProperty after endObject.
 */
package com.caltano.framework.ads.data.graphql.moshi

import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "SENSELESS_COMPARISON",
    "UNCHECKED_CAST",
    "UNUSED_ANONYMOUS_PARAMETER",
)
internal class GraphqlSingleAdResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlSingleAdResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("singleAd")

    private val adRefListAdapter: JsonAdapter<GraphqlAdRefList> =
            moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "singleAd")

    override fun fromJson(reader: JsonReader): GraphqlSingleAdResponse {
        reader.beginObject()
        var singleAd: GraphqlAdRefList? = null

        // Other names are skipped, so a payload such as {"other":1} reads without error until the
        // missing-singleAd check below.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    singleAd = adRefListAdapter.fromJson(reader)
                    if (singleAd == null) {
                        throw Util.unexpectedNull("singleAd", "singleAd", reader)
                    }
                }
            }
        }
        reader.endObject()
        // This check is reached only if the name never appeared, because an explicit null already
        // threw inside the loop.
        if (singleAd == null) {
            throw Util.missingProperty("singleAd", "singleAd", reader)
        }
        return GraphqlSingleAdResponse(
            singleAd = singleAd
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GraphqlSingleAdResponse?,
    ) {
        // value_!! below depends on this check; write null values through nullSafe().
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("singleAd")
        adRefListAdapter.toJson(writer, value_!!.singleAd)
        writer.endObject()
    }

    /**
     * The capacity 45 is 21 characters for "GeneratedJsonAdapter(", 23 for the class name and 1
     * for ')'.
     */
    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("GraphqlSingleAdResponse")
                .append(')')
        }
    }
}
