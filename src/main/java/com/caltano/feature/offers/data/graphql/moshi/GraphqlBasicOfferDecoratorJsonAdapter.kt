/*
 * Reads and writes GraphqlBasicOfferDecorator as JSON for Moshi. fromJson matches keys through a
 * prebuilt options table, fills nullable locals in any order, skips unknown keys, and builds the
 * object once the JSON object closes. toJson emits __typename, priority and type in that order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class GraphqlBasicOfferDecoratorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlBasicOfferDecorator>() {
    /**
     * Positions 0, 1 and 2 map to the when branches in fromJson, so reordering these names means
     * reordering the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "priority", "type")

    /**
     * This one adapter serves both typeName and type, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "typeName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "priority")

    override fun fromJson(reader: JsonReader): GraphqlBasicOfferDecorator {
        var typeName: String? = null
        var priority: Int? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("typeName", "__typename", reader)
                1 -> priority = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("priority", "priority", reader)
                // If type appears more than once, the last value wins.
                2 -> type = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value after the name keeps the reader positioned at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are checked in the order typeName, priority, type, so the first missing
        // one is the one reported.
        return GraphqlBasicOfferDecorator(typeName = typeName ?: throw Util.missingProperty("typeName",
            "__typename", reader), priority = priority ?: throw Util.missingProperty("priority",
            "priority", reader), type = type ?: throw Util.missingProperty("type", "type", reader))
    }

    override fun toJson(writer: JsonWriter, value: GraphqlBasicOfferDecorator?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value.typeName)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GraphqlBasicOfferDecorator").append(')')
    }
}
