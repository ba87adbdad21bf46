/*
 * Converts DateTimeValue to and from a JSON string through OffsetDateTime's ISO-8601 parse and
 * toString.
 */
package app.common.model.time

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.time.OffsetDateTime

/** Reads and writes a [DateTimeValue] as its ISO-8601 string. Registered null-safe. */
object DateTimeValueJsonAdapter : JsonAdapter<DateTimeValue>() {
    /**
     * A string without an offset, or otherwise malformed, makes parse throw DateTimeParseException
     * out of fromJson.
     */
    override fun fromJson(reader: JsonReader): DateTimeValue = DateTimeValue(OffsetDateTime.parse(reader.nextString()))

    override fun toJson(writer: JsonWriter, value: DateTimeValue?) {
        // A null value writes JSON null; toString drops zero seconds, so the written text can be
        // shorter than what was read.
        writer.value(value?.value?.toString())
    }
}
