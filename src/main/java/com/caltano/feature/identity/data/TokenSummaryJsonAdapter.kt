/*
 * Reads and writes TokenSummary as a JSON object with "data" and "stored" keys. It hands the data
 * value to a TokenData adapter taken from the given Moshi and the stored value to a primitive long
 * adapter. fromJson walks the object's names and skips unknown ones. It requires stored to be
 * present and non-null, while data may be absent or null. toJson always writes both keys and
 * refuses a null summary.
 */
package com.caltano.feature.identity.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.caltano.feature.identity.data.net.TokenData

class TokenSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<TokenSummary>() {
    /**
     * The position of each name is the case number that selectName returns in fromJson, so the
     * order must stay data first, then stored.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "stored")
    private val dataAdapter: JsonAdapter<TokenData?> = moshi.adapter(
            TokenData::class.java,
            emptySet(), "data"
    )
    private val storedAdapter: JsonAdapter<Long> = moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(), "stored"
    )

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TokenSummary").append(')')
    }

    override fun fromJson(reader: JsonReader): TokenSummary {
        var dataValue: TokenData? = null
        var storedValue: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataValue = dataAdapter.fromJson(reader)
                }
                1 -> {
                    // An explicit JSON null for stored throws here, while a missing stored key
                    // throws later, when the summary is constructed.
                    storedValue = storedAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                    "stored",
                                    "stored",
                                    reader
                            )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TokenSummary(
                data = dataValue,
                stored = storedValue ?: throw Util.missingProperty("stored", "stored", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TokenSummary?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("stored")
        storedAdapter.toJson(writer, value.stored)
        writer.endObject()
    }
}
