/*
 * Converts between JSON objects keyed "day" and "hours" and GraphqlStoreHoursEntryData. The day
 * goes through a DayOfWeek adapter and the hours through a list adapter, both taken from the Moshi
 * instance passed to the constructor, so each nested hour entry is parsed by whatever adapter that
 * Moshi supplies for GraphqlStoreHoursOfDayData. fromJson gathers the fields in any order into
 * nullable locals, skips unknown keys, and builds the object only after the closing brace. toJson
 * writes day, then hours.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import java.time.DayOfWeek

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * GENERATED
 *
 */
class GraphqlStoreHoursEntryDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlStoreHoursEntryData>() {
    /**
     * The order of the names sets the branch indexes in fromJson: selectName returns 0 for "day",
     * 1 for "hours" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("day", "hours")

    private val dayOfWeekAdapter: JsonAdapter<DayOfWeek> =
            moshi.adapter(DayOfWeek::class.java, emptySet(), "dayOfWeek")

    private val hoursInDayAdapter: JsonAdapter<List<GraphqlStoreHoursOfDayData>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    GraphqlStoreHoursOfDayData::class.java), emptySet(), "hoursInDay")

    override fun fromJson(reader: JsonReader): GraphqlStoreHoursEntryData {
        var dayOfWeek: DayOfWeek? = null
        var hoursInDay: List<GraphqlStoreHoursOfDayData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one. An explicit JSON
                // null throws at once instead of waiting for the missing-property check.
                0 -> dayOfWeek = dayOfWeekAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "dayOfWeek", "day", reader)
                1 -> hoursInDay = hoursInDayAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "hoursInDay", "hours", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object is still null here and throws missingProperty, which names
        // both the Kotlin property and the JSON key.
        return GraphqlStoreHoursEntryData(
                dayOfWeek = dayOfWeek ?: throw missingProperty("dayOfWeek", "day", reader),
                hoursInDay = hoursInDay ?: throw missingProperty("hoursInDay", "hours", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlStoreHoursEntryData?) {
        // A null is rejected, so callers that need nullable output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("day")
        dayOfWeekAdapter.toJson(writer, value.dayOfWeek)
        writer.name("hours")
        hoursInDayAdapter.toJson(writer, value.hoursInDay)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("GraphqlStoreHoursEntryData").append(')')
        }
}
