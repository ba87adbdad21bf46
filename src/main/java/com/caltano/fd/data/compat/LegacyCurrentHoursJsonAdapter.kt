/*
 * Converts LegacyCurrentHours to and from JSON with Moshi, and one String adapter serves both
 * properties. fromJson reads dayOfWeek and hours and skips unknown keys; both keys must be present
 * and non-null. toJson writes both keys back in the same order.
 */
package com.caltano.fd.data.compat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LegacyCurrentHoursJsonAdapter(moshi: Moshi) : JsonAdapter<LegacyCurrentHours>() {
    private val options = JsonReader.Options.of("dayOfWeek", "hours")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "dayOfWeek")

    override fun fromJson(reader: JsonReader): LegacyCurrentHours {
        var dayOfWeek: String? = null
        var hours: String? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull at once, naming the property and its JSON
                // key.
                0 -> dayOfWeek = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayOfWeek", "dayOfWeek", reader)
                1 -> hours = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hours", "hours", reader)
                -1 -> {
                    // selectName leaves an unknown name unread, so the name is skipped and then
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key absent from the object leaves its local null, which throws missingProperty because
        // neither property has a default.
        return LegacyCurrentHours(
            dayOfWeek = dayOfWeek ?: throw Util.missingProperty("dayOfWeek", "dayOfWeek", reader),
            hours = hours ?: throw Util.missingProperty("hours", "hours", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LegacyCurrentHours?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dayOfWeek")
        stringAdapter.toJson(writer, value.dayOfWeek)
        writer.name("hours")
        stringAdapter.toJson(writer, value.hours)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LegacyCurrentHours" + ")"
    }
}
