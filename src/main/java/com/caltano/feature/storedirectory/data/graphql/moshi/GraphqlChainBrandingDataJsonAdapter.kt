/*
 * Reads and writes GraphqlChainBrandingData as a JSON object with one chainImageUrl string key,
 * using a String adapter taken from the given Moshi. fromJson fills a local in any key order and
 * skips unknown keys. It checks that the key was present only after the object ends. toJson writes
 * the single key back.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class GraphqlChainBrandingDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlChainBrandingData>() {
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GraphqlChainBrandingData").append(')')
    }

    /**
     * selectName returns index 0 for chainImageUrl and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chainImageUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "chainImageUrl",
    )

    override fun fromJson(reader: JsonReader): GraphqlChainBrandingData {
        var chainImageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, apart from a missing key, which is
                // caught after endObject.
                0 -> chainImageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "chainImageUrl",
                    "chainImageUrl",
                    reader,
                )
                -1 -> {
                    // Both the unknown name and its whole value are consumed, so the reader lands
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlChainBrandingData(
            chainImageUrl = chainImageUrl ?: throw Util.missingProperty("chainImageUrl", "chainImageUrl", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlChainBrandingData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chainImageUrl")
        stringAdapter.toJson(writer, value.chainImageUrl)
        writer.endObject()
    }
}
