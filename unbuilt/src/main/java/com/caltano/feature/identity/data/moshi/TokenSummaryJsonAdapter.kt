/*
 * Converts TokenSummary to and from a JSON object with the keys "data" and "stored". The nested
 * "data" object is delegated to the TokenData adapter supplied by Moshi, and "stored" goes through
 * a Long adapter. "data" may be absent or null and then stays null, but "stored" must be present
 * and non-null, or fromJson throws.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<TokenSummary>() {
    private val options = JsonReader.Options.of("data", "stored")

    private val dataAdapter = moshi.adapter<TokenData>(TokenData::class.java, emptySet(), "data")

    private val storedAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "stored")

    override fun fromJson(reader: JsonReader): TokenSummary {
        var data: TokenData? = null
        var stored: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here: a JSON null and a missing "data" key both leave
                // data null, which the nullable property accepts.
                0 -> data = dataAdapter.fromJson(reader)
                1 -> {
                    stored = storedAdapter.fromJson(reader)
                    if (stored == null) {
                        throw Util.unexpectedNull("stored", "stored", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"stored":5}, the result has data null and stored 5, so hasData is false. Omitting
        // "stored" throws missingProperty.
        return TokenSummary(
            data = data,
            stored = stored ?: throw Util.missingProperty("stored", "stored", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TokenSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        // A null data is handed to dataAdapter as is, so how it is written depends on the adapter
        // Moshi returned.
        dataAdapter.toJson(writer, value_.data)
        writer.name("stored")
        storedAdapter.toJson(writer, value_.stored)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("TokenSummary").append(')')
        }
    }
}
