/*
 * fromJson keeps the instant and drops the offset: 10:00 at +02:00 reads as 08:00Z, which toJson
 * writes back through Instant.toString; a string without an offset throws on parse.
 */
package com.shared.model.time

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.OffsetDateTime

/** Reads an [Instant] from its ISO-8601 string and writes it in UTC. Registered null-safe. */
object InstantJsonAdapter : JsonAdapter<Instant>() {
    override fun fromJson(reader: JsonReader): Instant = Instant(OffsetDateTime.parse(reader.nextString()).toInstant())

    override fun toJson(writer: JsonWriter, value: Instant?) {
        writer.value(value?.value?.toString())
    }
}
