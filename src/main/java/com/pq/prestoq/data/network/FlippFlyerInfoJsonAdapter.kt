/*
 * Converts flyer JSON objects to FlippFlyerInfo and back with Moshi streaming calls. fromJson
 * matches each name against a fixed options table and keeps each known value in a local. It builds
 * the object only after endObject, so a missing required field is reported once the whole object
 * has been read. toJson writes the same seven names in table order. The five string fields are
 * required and share one String adapter, while both dates go through a nullable LocalDate adapter.
 */
package com.pq.prestoq.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import lib.data.json.time.LocalDate

class FlippFlyerInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FlippFlyerInfo>() {

    /**
     * Index order matters: selectName returns a name's position in this table and fromJson's
     * branches 0 to 6 rely on it, so valid_from gives 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "external_display_name",
        "name",
        "first_page_thumbnail_url",
        "sfml_url",
        "id",
        "valid_from",
        "valid_to"
    )

    /**
     * This one adapter serves all five string fields, not only externalDisplayName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "externalDisplayName"
    )

    /**
     * Used for both valid_from and valid_to; its nullable type lets a null date reach the result
     * unchanged.
     */
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> = moshi.adapter(
        LocalDate::class.java,
        emptySet(),
        "validFrom"
    )

    override fun fromJson(reader: JsonReader): FlippFlyerInfo {
        reader.beginObject()
        var externalDisplayName: String? = null
        var name: String? = null
        var thumbnailUrl: String? = null
        var externalUrl: String? = null
        var publicationId: String? = null
        var validFrom: LocalDate? = null
        var validTo: LocalDate? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names outside the options table return -1. Skipping both the name and its
                    // value keeps the reader aligned on the next pair, so unknown fields are
                    // ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null required string fails at once with unexpectedNull; an
                    // absent one is caught later by missingProperty.
                    externalDisplayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "externalDisplayName",
                        "external_display_name",
                        reader
                    )
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }
                2 -> {
                    thumbnailUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "thumbnail",
                        "first_page_thumbnail_url",
                        reader
                    )
                }
                3 -> {
                    externalUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sfmlUrl",
                        "sfml_url",
                        reader
                    )
                }
                4 -> {
                    publicationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "publicationId",
                        "id",
                        reader
                    )
                }
                5 -> {
                    // There is no null check here, so a null date is kept, unlike the string
                    // fields.
                    validFrom = nullableLocalDateAdapter.fromJson(reader)
                }
                6 -> {
                    validTo = nullableLocalDateAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // A required local that is still null means its JSON name never appeared; for example, an
        // object without sfml_url throws missingProperty naming sfmlUrl and sfml_url.
        return FlippFlyerInfo(
            externalDisplayName = externalDisplayName ?: throw Util.missingProperty(
                "externalDisplayName",
                "external_display_name",
                reader
            ),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            thumbnail = thumbnailUrl ?: throw Util.missingProperty(
                "thumbnail",
                "first_page_thumbnail_url",
                reader
            ),
            sfmlUrl = externalUrl ?: throw Util.missingProperty(
                "sfmlUrl",
                "sfml_url",
                reader
            ),
            publicationId = publicationId ?: throw Util.missingProperty(
                "publicationId",
                "id",
                reader
            ),
            validFrom = validFrom,
            validTo = validTo
        )
    }

    override fun toJson(writer: JsonWriter, value: FlippFlyerInfo?) {
        // Only non-null values are written; callers that need nulls wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("external_display_name")
        stringAdapter.toJson(writer, value.externalDisplayName)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("first_page_thumbnail_url")
        stringAdapter.toJson(writer, value.thumbnail)
        writer.name("sfml_url")
        stringAdapter.toJson(writer, value.sfmlUrl)
        writer.name("id")
        stringAdapter.toJson(writer, value.publicationId)
        writer.name("valid_from")
        nullableLocalDateAdapter.toJson(writer, value.validFrom)
        writer.name("valid_to")
        nullableLocalDateAdapter.toJson(writer, value.validTo)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(FlippFlyerInfo)"
}
