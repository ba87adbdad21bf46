/*
 * Reads and writes one layout column as a JSON object with an adRef string and a width integer.
 * fromJson collects both values in nullable locals while it scans keys in any order and skips
 * unknown keys. It builds the column only once the object closes, and toJson writes adRef and then
 * width. A column such as {"width": 2} without adRef fails, because both fields are required.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlLayoutAd_Companion_GraphqlLayoutAdColJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlLayoutAd.Companion.GraphqlLayoutAdCol>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adRef", "width")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "adRef")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

    override
            fun toString(): String =
            "GeneratedJsonAdapter(${"GraphqlLayoutAd.Companion.GraphqlLayoutAdCol"})"

    override fun fromJson(reader: JsonReader): GraphqlLayoutAd.Companion.GraphqlLayoutAdCol {
        var adRef: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for adRef, 1 for width and -1 for any other key, matching the
            // order in options.
            when (reader.selectName(options)) {
                0 -> adRef = stringAdapter.fromJson(reader) ?: throw unexpectedNull("adRef",
                    "adRef", reader)
                1 -> width = intAdapter.fromJson(reader) ?: throw unexpectedNull("width", "width",
                    reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlLayoutAd.Companion.GraphqlLayoutAdCol(
            adRef = adRef ?: throw missingProperty("adRef", "adRef", reader),
            width = width ?: throw missingProperty("width", "width", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlLayoutAd.Companion.GraphqlLayoutAdCol?) {
        // A null column is rejected rather than written as JSON null; callers that need null must
        // wrap this adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adRef")
        stringAdapter.toJson(writer, value_.adRef)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.endObject()
    }
}
