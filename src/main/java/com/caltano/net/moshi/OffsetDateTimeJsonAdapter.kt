/*
 * Converts OffsetDateTime values to and from ISO strings with their offset.
 */
package com.caltano.net.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.OffsetDateTime

/**
 * Reads an ISO-8601 date-time with its offset, e.g. `2024-05-01T10:00:00-07:00`. Registered null-safe.
 */
object OffsetDateTimeJsonAdapter : JsonAdapter<OffsetDateTime>() {
    /**
     * A string without an offset fails with DateTimeParseException.
     */
    override fun fromJson(reader: JsonReader): OffsetDateTime = OffsetDateTime.parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: OffsetDateTime?) {
        // toString leaves out zero seconds, so the example is written back as
        // "2024-05-01T10:00-07:00".
        writer.value(value?.toString())
    }
}
