/*
 * Converts StoreHoursEntryData to and from a two-key JSON object, mapping "day" to dayOfWeek and
 * "hours" to hoursInDay through child adapters fetched once from Moshi. fromJson collects both
 * values while scanning the object, then calls the data class constructor directly, with no
 * default mask and no cached constructor. toJson writes the two keys in the same order, and both
 * keys are required when reading.
 */
package com.caltano.feature.storedirectory.moshi

import app.domain.store.model.OpenHours
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.DayOfWeek
import java.util.Collections

class StoreHoursEntryDataJsonAdapter(moshi: Moshi) : JsonAdapter<StoreHoursEntryData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("day", "hours")

    /**
     * How day text maps to a DayOfWeek constant depends on whichever adapter the Moshi instance
     * supplies for that enum.
     */
    private val dayOfWeekAdapter : JsonAdapter<DayOfWeek> = moshi.adapter(DayOfWeek::class.java, Collections.emptySet(), "dayOfWeek")

    private val hoursInDayAdapter: JsonAdapter<List<OpenHours>> = moshi.adapter(Types.newParameterizedType(List::class.java, OpenHours::class.java), Collections.emptySet(), "hoursInDay")

    override fun fromJson(reader: JsonReader): StoreHoursEntryData? {
        var dayOfWeek: DayOfWeek? = null
        var hoursInDay: List<OpenHours>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null value fails here immediately, and a repeated key overwrites the earlier
                // value.
                0 -> dayOfWeek = dayOfWeekAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayOfWeek", "day", reader)
                1 -> hoursInDay = hoursInDayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hoursInDay", "hours", reader)
            }
        }
        reader.endObject()
        // An absent key is reported only after the object closes, naming both the property and its
        // JSON key.
        return (StoreHoursEntryData(dayOfWeek ?: throw Util.missingProperty("dayOfWeek", "day", reader), hoursInDay
                ?: throw Util.missingProperty("hoursInDay", "hours", reader)))
    }

    override fun toJson(writer: JsonWriter, value: StoreHoursEntryData?) {
        if (value != null) {
            writer.beginObject()
            writer.name("day")
            dayOfWeekAdapter.toJson(writer, value.dayOfWeek)
            writer.name("hours")
            hoursInDayAdapter.toJson(writer, value.hoursInDay)
            writer.endObject()
        } else {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {
        // Capacity 41 is the exact result length: 21 characters for the prefix, 19 for
        // "StoreHoursEntryData" and 1 for the parenthesis.
        return (StringBuilder(41).apply {
            append("GeneratedJsonAdapter(").apply {
                append("StoreHoursEntryData")
            }
            append(')')
        }.toString())
    }
}
