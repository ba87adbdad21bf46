/*
 * Converts between JSON objects and GraphqlImageType with Moshi; all four properties are required
 * and non-null. fromJson loops over the object's keys, matches them against options, and keeps
 * each value in a nullable local until the end, where any value still missing throws. The name
 * property travels under the JSON key "type" in both directions. toJson writes the four keys in a
 * fixed order.
 */
package com.caltano.feature.taxonomy.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import jsonadapters.AdapterUtils

class GraphqlImageTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageType>() {
    /**
     * The index order here must match branches 0 to 3 in fromJson; index 2 is the JSON key that
     * fills name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description",
            "height", "type", "width")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "description")

    /**
     * Shared by height and width; a JSON null for either one throws instead of yielding 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "height")

    override fun fromJson(reader: JsonReader): GraphqlImageType {
        var description: String? = null
        var height: Int? = null
        var name: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> description = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("description",
                        "description", reader)
                1 -> height = intAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("height",
                        "height", reader)
                // The error reports both the property, name, and its JSON key, type.
                2 -> name = stringAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("name",
                        "type", reader)
                3 -> width = intAdapter.fromJson(reader) ?: throw AdapterUtils.unexpectedNull("width",
                        "width", reader)
            }
        }
        reader.endObject()
        // The checks run in argument order, so when several keys are absent the error reports
        // description first.
        return GraphqlImageType(
            description = description ?: throw AdapterUtils.missingProperty("description", "description", reader),
            height = height ?: throw AdapterUtils.missingProperty("height", "height", reader),
            name = name ?: throw AdapterUtils.missingProperty("name", "type", reader),
            width = width ?: throw AdapterUtils.missingProperty("width", "width", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlImageType?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("type")
        // This is written back under "type", so the output reads back in through index 2 of
        // options.
        stringAdapter.toJson(writer, value.name)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GraphqlImageType").append(')')
    }
}
