/*
 * Converts between JSON objects keyed "asOfDate" and "status" and GraphqlStoreStatusData. The
 * timestamp is parsed by an OffsetDateTime adapter and the status by a String adapter, both taken
 * from the supplied Moshi instance. fromJson collects the fields in any order, skips unknown keys,
 * and requires both fields to be present and non-null. The transient asOfEpoch is neither read nor
 * written, because the data class derives it when constructed.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import java.time.OffsetDateTime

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
class GraphqlStoreStatusDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlStoreStatusData>() {
    /**
     * Index 0 is "asOfDate" and index 1 is "status". Any other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("asOfDate", "status")

    /**
     * Moshi has no built-in adapter for OffsetDateTime, so this lookup relies on one being
     * registered on the Moshi instance passed in.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "jtAsOfDate")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): GraphqlStoreStatusData {
        var jtAsOfDate: OffsetDateTime? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A malformed timestamp fails inside the delegate adapter. A JSON null fails here,
                // naming both jtAsOfDate and asOfDate.
                0 -> jtAsOfDate = offsetDateTimeAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "jtAsOfDate", "asOfDate", reader)
                1 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status",
                    "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Constructing the object also computes asOfEpoch, so any failure in that conversion
        // surfaces from fromJson.
        return GraphqlStoreStatusData(
                jtAsOfDate = jtAsOfDate ?: throw missingProperty("jtAsOfDate", "asOfDate", reader),
                status = status ?: throw missingProperty("status", "status", reader)
        )
    }

    /**
     * A null value throws rather than writing JSON null. Wrap this adapter with nullSafe() to
     * allow it.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlStoreStatusData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("asOfDate")
        offsetDateTimeAdapter.toJson(writer, value.jtAsOfDate)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("GraphqlStoreStatusData").append(')')
        }
}
