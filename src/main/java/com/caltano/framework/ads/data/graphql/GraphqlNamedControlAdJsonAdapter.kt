/*
 * Converts GraphqlNamedControlAd values to and from JSON objects with Moshi, using the same scheme
 * as the list-collection adapter but with seven keys. Adapters for strings and ints are fetched
 * once at construction and shared by fromJson and toJson. Reading takes keys in any order, skips
 * unknown ones, and fails on a JSON null or a missing key. Writing emits every field in a fixed
 * order.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class GraphqlNamedControlAdJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GraphqlNamedControlAd>() {
    /**
     * A name's position in this table is its when branch number in fromJson: "control" is 0, up to
     * "version" at 6. Reordering these names requires renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("control",
            "aid", "aiid", "height", "width", "type", "version")

    /**
     * Serves the five string fields: control, aid, aiid, type and version.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "control")

    /**
     * Serves height and width.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "height")

    override fun toString(): String = "GeneratedJsonAdapter(" +
            "GraphqlNamedControlAd)"

    /**
     * Null marks a key not yet seen. A repeated key keeps its last value. A key present with JSON
     * null throws at once rather than being left null.
     */
    override fun fromJson(reader: JsonReader): GraphqlNamedControlAd {
        var control: String? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"aiid":"x"} selects 2 and stores "x". An unmatched name gives -1.
            when (reader.selectName(options)) {
                0 -> control = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("control", "control", reader)

                1 -> aid = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("aid", "aid", reader)

                2 -> aiid = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("aiid", "aiid", reader)

                3 -> height = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("height", "height", reader)

                4 -> width = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("width", "width", reader)

                5 -> type = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("type", "type", reader)

                6 -> version = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "version", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Drops the unknown key's value whole, nested content included, so reading
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs only after endObject. Missing keys are reported in argument order, so an object
        // lacking both control and width fails naming control.
        return GraphqlNamedControlAd(
                control = control ?: throw Util.missingProperty("control",
                        "control", reader),
                aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
                aiid = aiid ?: throw Util.missingProperty("aiid", "aiid",
                        reader),
                height = height ?: throw Util.missingProperty("height",
                        "height", reader),
                width = width ?: throw Util.missingProperty("width", "width",
                        reader),
                type = type ?: throw Util.missingProperty("type", "type",
                        reader),
                version = version ?: throw Util.missingProperty("version",
                        "version", reader)
        )
    }

    /**
     * A null value throws here. Otherwise every field is written under its key in a fixed order,
     * whatever order it was read in.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlNamedControlAd?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("control")
        stringAdapter.toJson(writer, value.control)
        writer.name("aid")
        stringAdapter.toJson(writer, value.aid)
        writer.name("aiid")
        stringAdapter.toJson(writer, value.aiid)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
