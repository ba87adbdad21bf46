/*
 * Converts GraphqlImageFile to and from JSON with Moshi, one String adapter serving all three
 * fields. fromJson matches the JSON keys density, device and uri, not the Kotlin names deviceClass
 * and url. It reads them in any order, skips unknown keys and builds the object after the closing
 * brace. A null or absent field throws, and its error names both the property and the JSON key.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlImageFileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageFile>() {
    /**
     * Indexes 0, 1 and 2 are density, device and uri; these are JSON keys, so deviceClass or url
     * in the input would be skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("density", "device", "uri")
    private val stringAdapter: JsonAdapter<String>
    override fun fromJson(reader: JsonReader): GraphqlImageFile {
        var density: String? = null
        var deviceClass: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> density = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("density", "density", reader)
                // The error gives the Kotlin name deviceClass first and the JSON key device
                // second.
                1 -> deviceClass = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceClass", "device", reader)
                2 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "uri", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"density":"2x","uri":"u"} arrives here with deviceClass null and throws missingProperty
        // naming device.
        return GraphqlImageFile(
            density = density ?: throw Util.missingProperty("density", "density", reader),
            deviceClass = deviceClass ?: throw Util.missingProperty("deviceClass", "device", reader),
            url = url ?: throw Util.missingProperty("url", "uri", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlImageFile?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("density")
        stringAdapter.toJson(writer, value.density)
        // The renamed keys are written back, so output uses device and uri just as the input did.
        writer.name("device")
        stringAdapter.toJson(writer, value.deviceClass)
        writer.name("uri")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GraphqlImageFile")
            .append(')')
    }

    init {
        // All three fields share this one String adapter.
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "density")
    }
}
