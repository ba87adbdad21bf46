/*
 * Reads and writes the data object of a single-ad response, whose only field, singleAd, is
 * required and parsed by the GraphqlAdRefList adapter. fromJson skips unknown keys and fails on a
 * JSON null for singleAd or on its absence after the object closes. Otherwise it wraps the value,
 * and toJson writes that one key.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.squareup.moshi.internal.Util

internal class GraphqlSingleAdResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSingleAdResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("singleAd")

    private val singleAdAdapter: JsonAdapter<GraphqlAdRefList> = moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "singleAd")

    override fun fromJson(reader: JsonReader): GraphqlSingleAdResponse {
        var singleAd: GraphqlAdRefList? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If singleAd appears more than once the last value wins, but a null in any
                // occurrence fails immediately.
                0 -> {
                    singleAd = singleAdAdapter.fromJson(reader)
                    if (singleAd == null) {
                        throw Util.unexpectedNull("singleAd", "singleAd", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Reached only when the key never appeared, so an empty object {} fails here.
        if (singleAd == null) {
            throw Util.missingProperty("singleAd", "singleAd", reader)
        }

        return GraphqlSingleAdResponse(singleAd)
    }

    override fun toJson(writer: JsonWriter, response: GraphqlSingleAdResponse?) {
        val value = response ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("singleAd")
        singleAdAdapter.toJson(writer, value.singleAd)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact result length: 21 for the prefix, 23 for the type name and 1 for the
        // parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("GraphqlSingleAdResponse").append(')')
        }
    }
}
