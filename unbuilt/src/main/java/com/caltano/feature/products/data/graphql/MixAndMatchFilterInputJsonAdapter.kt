/*
 * Converts MixAndMatchFilterInput to and from a JSON object with one required string key,
 * mixAndMatchId. fromJson keeps the last value seen for that key, skips unknown keys and throws if
 * the key is missing or null. toJson writes the same single key back.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated-style Moshi [JsonAdapter] for [MixAndMatchFilterInput].
 */
class MixAndMatchFilterInputJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MixAndMatchFilterInput>() {
    /**
     * Index 0 in this list is the only branch in fromJson that stores a value; any other name
     * comes back as -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mixAndMatchId")

    private val mixAndMatchIdAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "mixAndMatchId")

    override fun fromJson(reader: JsonReader): MixAndMatchFilterInput {
        var mixAndMatchId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is reported with unexpectedNull at the point where it is
                // read, rather than waiting until the object ends.
                0 -> mixAndMatchId = mixAndMatchIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("mixAndMatchId", "mixAndMatchId", reader)
                -1 -> {
                    // The name and its value are both consumed, so extra fields sent alongside the
                    // id do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point without having seen the key throws missingProperty, so callers never
        // receive an object with the id unset.
        return MixAndMatchFilterInput(mixAndMatchId = mixAndMatchId ?:
                throw Util.missingProperty("mixAndMatchId", "mixAndMatchId", reader))
    }

    override fun toJson(writer: JsonWriter, `value`: MixAndMatchFilterInput?) {
        // Writing null is refused outright; a nullSafe() wrapper is needed for nullable values.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mixAndMatchId")
        mixAndMatchIdAdapter.toJson(writer, `value`.mixAndMatchId)
        writer.endObject()
    }

    /**
     * 44 is 21 for the prefix, 22 for "MixAndMatchFilterInput" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MixAndMatchFilterInput").append(')')
    }
}
