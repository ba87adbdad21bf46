/*
 * Converts between JSON objects keyed "open" and "close" and GraphqlStoreHoursOfDayData. Both
 * times go through one LocalTime adapter from the supplied Moshi instance. fromJson accepts the
 * keys in any order, skips unknown keys, and throws if either time is null or absent. toJson
 * always writes open before close. The derived kotlinx times are never serialized, because the
 * constructor rebuilds them.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import java.time.LocalTime

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * GENERATED
 *
 */
class GraphqlStoreHoursOfDayDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlStoreHoursOfDayData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("open", "close")

    /**
     * One adapter serves both fields because they share a type, even though it is requested under
     * the name jtOpen.
     */
    private val localTimeAdapter: JsonAdapter<LocalTime> =
            moshi.adapter(LocalTime::class.java, emptySet(), "jtOpen")

    override fun fromJson(reader: JsonReader): GraphqlStoreHoursOfDayData {
        var jtOpen: LocalTime? = null
        var jtClose: LocalTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is "open" and index 1 is "close", matching the order in options. A
                // repeated key keeps its last value.
                0 -> jtOpen = localTimeAdapter.fromJson(reader) ?: throw unexpectedNull("jtOpen",
                    "open", reader)
                1 -> jtClose = localTimeAdapter.fromJson(reader) ?: throw unexpectedNull("jtClose",
                    "close", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point means the closing brace was consumed. Any time still null here was
        // never present in the object.
        return GraphqlStoreHoursOfDayData(
                jtOpen = jtOpen ?: throw missingProperty("jtOpen", "open", reader),
                jtClose = jtClose ?: throw missingProperty("jtClose", "close", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null, unless the caller wraps this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: GraphqlStoreHoursOfDayData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("open")
        localTimeAdapter.toJson(writer, value.jtOpen)
        writer.name("close")
        localTimeAdapter.toJson(writer, value.jtClose)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("GraphqlStoreHoursOfDayData").append(')')
        }
}
