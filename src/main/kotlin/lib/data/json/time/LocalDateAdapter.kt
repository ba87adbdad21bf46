/*
 * Converts between JSON date strings and LocalDate for Moshi.
 */
package lib.data.json.time

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Reads a [LocalDate] from `yyyy-MM-dd` or from the date part of a longer ISO-8601 date-time
 * (`2024-05-01T04:00:00+00:00`); writes `yyyy-MM-dd`. Use it through `nullSafe()`.
 */
object LocalDateAdapter : JsonAdapter<LocalDate>() {
    /**
     * take(10) keeps only the date text, so "2023-11-30T23:59:59-05:00" reads as 2023-11-30, the
     * date at its own offset and not converted to UTC.
     */
    override fun fromJson(reader: JsonReader): LocalDate =
        LocalDate(java.time.LocalDate.parse(reader.nextString().take(10)))

    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        // A null value writes a JSON null.
        writer.value(value?.value?.toString())
    }
}
