/*
 * Converts LocalTime values to and from JSON strings.
 */
package com.caltano.net.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.LocalTime

/**
 * Reads a time of day written as `HH:mm` or `HH:mm:ss`. Registered null-safe.
 */
object LocalTimeJsonAdapter : JsonAdapter<LocalTime>() {
    /**
     * Parses ISO local time; "09:30" gives 09:30, and any other form throws
     * DateTimeParseException.
     */
    override fun fromJson(reader: JsonReader): LocalTime = LocalTime.parse(reader.nextString())

    override fun toJson(writer: JsonWriter, value: LocalTime?) {
        // toString leaves out zero seconds, so 09:30:00 is written as "09:30".
        writer.value(value?.toString())
    }
}
