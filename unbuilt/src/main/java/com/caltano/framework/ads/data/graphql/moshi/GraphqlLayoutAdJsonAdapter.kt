/*
 * Converts a GraphqlLayoutAd to and from a JSON object with the keys rows, aid, aiid, height,
 * width, type and version. Reading walks the object key by key and holds each value in a nullable
 * local. It builds the ad only after the closing brace, so every key is required. Writing emits
 * all seven keys in one fixed order. Nested rows go through the list adapter obtained from the
 * Moshi instance, which uses whatever adapter Moshi resolves for the row type.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlLayoutAdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlLayoutAd>() {
    /**
     * Indexes here must match the branches in fromJson: selectName returns 0 for rows up to 6 for
     * version, so reordering this list without reordering the when would store values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rows", "aid", "aiid", "height",
        "width", "type", "version")

    private val rowsAdapter: JsonAdapter<List<GraphqlLayoutAd.Companion.GraphqlLayoutAdRow>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        GraphqlLayoutAd.Companion.GraphqlLayoutAdRow::class.java), emptySet(), "rows")

    /**
     * One String adapter serves aid, aiid, type and version; the name passed is the field name
     * Moshi uses when it reports errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "aid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

    override
            fun toString(): String = "GeneratedJsonAdapter(${"GraphqlLayoutAd"})"

    override fun fromJson(reader: JsonReader): GraphqlLayoutAd {
        var rows: List<GraphqlLayoutAd.Companion.GraphqlLayoutAdRow>? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For input {"height": 90, "extra": 1}, height selects index 3 and is stored, while
            // extra gets -1 and is skipped; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null for a key throws here, while an absent key is caught after
                // the loop by missingProperty.
                0 -> rows = rowsAdapter.fromJson(reader) ?: throw unexpectedNull("rows", "rows",
                    reader)
                1 -> aid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aid", "aid",
                    reader)
                2 -> aiid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aiid", "aiid",
                    reader)
                3 -> height = intAdapter.fromJson(reader) ?: throw unexpectedNull("height", "height",
                    reader)
                4 -> width = intAdapter.fromJson(reader) ?: throw unexpectedNull("width", "width",
                    reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type",
                    reader)
                6 -> version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version",
                    "version", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlLayoutAd(
            rows = rows ?: throw missingProperty("rows", "rows", reader),
            aid = aid ?: throw missingProperty("aid", "aid", reader),
            aiid = aiid ?: throw missingProperty("aiid", "aiid", reader),
            height = height ?: throw missingProperty("height", "height", reader),
            width = width ?: throw missingProperty("width", "width", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            version = version ?: throw missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlLayoutAd?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rows")
        rowsAdapter.toJson(writer, value_.rows)
        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)
        writer.name("aiid")
        stringAdapter.toJson(writer, value_.aiid)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
