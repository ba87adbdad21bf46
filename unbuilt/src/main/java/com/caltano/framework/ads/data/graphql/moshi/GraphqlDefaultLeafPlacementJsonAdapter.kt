/*
 * Converts a placement JSON object to and from GraphqlDefaultLeafPlacement, with Moshi supplying
 * the per-type adapters once at construction. fromJson walks the object's keys and matches each
 * against a fixed name table. It stores each decoded value in a local and builds the placement
 * only after the object closes, so key order does not matter. height, id and width must be present
 * and non-null, while adRef may be absent or null. toJson writes the four keys in a fixed order
 * and rejects a null placement.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlDefaultLeafPlacementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlDefaultLeafPlacement>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the
     * numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adRef", "height", "id", "width")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "adRef")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "height")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): GraphqlDefaultLeafPlacement {
        var adRef: String? = null
        var height: Int? = null
        var id: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> adRef = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null fails here with unexpectedNull, while a key that never
                // appears fails later with missingProperty. A repeated key simply overwrites the
                // earlier value.
                1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlDefaultLeafPlacement(
            adRef = adRef,
            height = height ?: throw Util.missingProperty("height", "height", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlDefaultLeafPlacement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adRef")
        nullableStringAdapter.toJson(writer, value.adRef)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("GraphqlDefaultLeafPlacement").append(')')
    }
}
