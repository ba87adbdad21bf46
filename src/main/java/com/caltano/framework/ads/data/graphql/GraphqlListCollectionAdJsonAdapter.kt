/*
 * Converts GraphqlListCollectionAd values to and from JSON objects with Moshi. The constructor
 * fetches one adapter per value type, and fromJson and toJson share these read-only fields.
 * Reading accepts the nine keys in any order and skips unknown keys. It fails on a JSON null or an
 * absent key for any field. Writing emits all nine keys in a fixed order.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class GraphqlListCollectionAdJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GraphqlListCollectionAd>() {
    /**
     * Key table for selectName. A name's position here is its branch number in the when in
     * fromJson: for example, "placements" is 2 and "version" is 8. Adding or reordering names
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "subtitle", "placements", "aid", "aiid", "height", "width", "type",
            "version")

    /**
     * One String adapter is reused for all six string fields. The empty set asks for no qualifier
     * annotation.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * The parameterized List<GraphqlDefaultLeafPlacement> type lets Moshi read and write the
     * placements array element by element.
     */
    private val placementsAdapter:
            JsonAdapter<List<GraphqlDefaultLeafPlacement>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    GraphqlDefaultLeafPlacement::class.java), emptySet(),
                    "placements")

    /**
     * Shared by height and width.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "height")

    override fun toString(): String = "GeneratedJsonAdapter(" +
            "GraphqlListCollectionAd)"

    /**
     * Each field starts as null, so after the loop a null means the key never appeared. A key
     * holding JSON null throws at once through unexpectedNull. A missing key throws only after
     * endObject, through missingProperty. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): GraphqlListCollectionAd {
        var title: String? = null
        var subtitle: String? = null
        var placements: List<GraphqlDefaultLeafPlacement>? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index in options, or -1. For example, {"width": 300}
            // gives 6 and sets width to 300.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("title", "title", reader)

                1 -> subtitle = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("subtitle", "subtitle",
                                reader)

                2 -> placements = placementsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("placements", "placements",
                                reader)

                3 -> aid = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("aid", "aid", reader)

                4 -> aiid = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("aiid", "aiid", reader)

                5 -> height = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("height", "height", reader)

                6 -> width = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("width", "width", reader)

                7 -> type = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("type", "type", reader)

                8 -> version = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("version", "version", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key's whole value, nested objects or arrays included,
                    // so the next hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are checked in argument order, so an object lacking both aid and type
        // fails naming aid.
        return GraphqlListCollectionAd(
                title = title ?: throw Util.missingProperty("title", "title",
                        reader),
                subtitle = subtitle ?: throw Util.missingProperty("subtitle",
                        "subtitle", reader),
                placements = placements ?:
                throw Util.missingProperty("placements", "placements", reader),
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
     * A null value is rejected, so callers that need JSON null must use the nullSafe wrapper named
     * in the message. Key order in the output does not depend on the order the keys were read.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlListCollectionAd?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value.subtitle)
        writer.name("placements")
        placementsAdapter.toJson(writer, value.placements)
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
