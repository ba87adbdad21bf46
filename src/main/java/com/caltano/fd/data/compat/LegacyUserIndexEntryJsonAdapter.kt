/*
 * Converts a LegacyUserIndexEntry to and from a JSON object whose short keys "a" and "b" hold the
 * email and the consumerId. fromJson matches each key against options by index, and toJson writes
 * both keys in that same order.
 */
package com.caltano.fd.data.compat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LegacyUserIndexEntryJsonAdapter (moshi: Moshi) : JsonAdapter<LegacyUserIndexEntry>() {

    private val options: JsonReader.Options = JsonReader.Options.of("a", "b")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): LegacyUserIndexEntry {
        reader.beginObject()
        var email: String? = null
        var consumerId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Indices 0 and 1 follow the order of names in options, so reordering that list
                // would swap which field each key fills.
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "a", reader)
                1 -> consumerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consumerId", "b", reader)
                -1 -> {
                    // Unknown keys are skipped name and value together, so extra fields do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appears falls back to an empty string, so {"a":"x"} yields consumerId
        // "". Only an explicit JSON null is rejected, in the branches above.
        return LegacyUserIndexEntry(email = email ?: "", consumerId = consumerId ?: "")
    }

    override fun toJson(writer: JsonWriter, value_: LegacyUserIndexEntry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("a")
        stringAdapter.toJson(writer, value_.email)
        writer.name("b")
        stringAdapter.toJson(writer, value_.consumerId)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").append("LegacyUserIndexEntry").append(')') }
}
