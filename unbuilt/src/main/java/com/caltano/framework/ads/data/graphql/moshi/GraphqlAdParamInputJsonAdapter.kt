/*
 * Converts GraphqlAdParamInput to and from a JSON object with the string keys key and value. Both
 * fields share one String adapter. fromJson accepts the keys in any order, skips unknown ones, and
 * fails when either field is null or absent. toJson writes key, then value.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class GraphqlAdParamInputJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlAdParamInput>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    /**
     * The adapter is looked up under the name "key" but also serves value in both directions.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): GraphqlAdParamInput {
        reader.beginObject()
        var key: String? = null
        var value: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                // The error names the property value__ while the JSON key is value, so messages
                // for this field show both names.
                1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"key":"k"} arrives here with value still null and throws a missingProperty
        // error for value.
        return GraphqlAdParamInput(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlAdParamInput?) {
        // Null is not written as JSON null; wrap the adapter with nullSafe for that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GraphqlAdParamInput").append(')') }
}
