/*
 * Converts GraphqlImageAsset.Companion.Action to and from a two-key JSON object, and is the
 * adapter Moshi resolves for the action field of GraphqlImageAsset. Both keys are required
 * non-null strings.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class GraphqlImageAsset_Companion_ActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlImageAsset.Companion.Action>() {
    /**
     * Index 0 is action and 1 is target, matching the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "target")

    /**
     * One string adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "action")

    public override fun fromJson(reader: JsonReader): GraphqlImageAsset.Companion.Action {
        reader.beginObject()

        var action: String? = null
        var target: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null fails here, while a missing key fails only after the whole
                // object is read.
                0 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "action",
                    "action", reader
                )

                1 -> target = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "target",
                    "target", reader
                )

            }
        }
        reader.endObject()
        // Building happens after endObject, so every key has been seen before checking for absent
        // ones.
        return GraphqlImageAsset.Companion.Action(
            action = action ?: throw Util.missingProperty("action", "action", reader),
            target = target ?: throw Util.missingProperty(
                "target", "target", reader
            )
        )
    }

    public override fun toJson(writer: JsonWriter, value_: GraphqlImageAsset.Companion.Action?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)

        writer.name("target")
        stringAdapter.toJson(writer, value_.target)

        writer.endObject()
    }

    /**
     * Capacity 56 equals 21 prefix characters, plus 34 for the qualified name, plus one closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(")
            .append("GraphqlImageAsset.Companion.Action")
            .append(')')
    }
}
