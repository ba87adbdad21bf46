/*
 * Converts GraphqlOfferAd to and from a flat JSON object with seven required fields: offerId, aid,
 * aiid, height, width, type and version. fromJson reads the object's names in any order and
 * matches each one to an index through the options table. It fills one nullable local per field
 * and builds the ad only after the object is closed. A JSON null for a field is rejected as soon
 * as it is read, and a field that never appears is rejected when the ad is built. toJson writes
 * all seven fields in one fixed order, using a String adapter and an Int adapter that are looked
 * up once per instance and shared across fields.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [GraphqlOfferAd].
 */
class GraphqlOfferAdJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlOfferAd>() {

    /**
     * The position of each name here is the index selectName returns, so reordering this list also
     * means changing the matching when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "offerId",
            "aid",
            "aiid",
            "height",
            "width",
            "type",
            "version",
        )

    /**
     * This one adapter serves all five String fields; the "offerId" argument only labels the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "offerId",
    )

    /**
     * Int::class.javaPrimitiveType is the primitive int class, which is never null, so the !!
     * cannot throw here.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "height",
    )

    /**
     * A local that is still null after the loop means its key never appeared, because an explicit
     * JSON null is rejected inside the loop.
     */
    override fun fromJson(reader: JsonReader): GraphqlOfferAd {
        reader.beginObject()
        var offerId: String? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    offerId = stringAdapter.fromJson(reader)
                    // A JSON null raises unexpectedNull here, which is a different error from
                    // missingProperty for an absent key.
                    if (offerId == null) {
                        throw Util.unexpectedNull("offerId", "offerId", reader)
                    }
                }
                1 -> {
                    aid = stringAdapter.fromJson(reader)
                    if (aid == null) {
                        throw Util.unexpectedNull("aid", "aid", reader)
                    }
                }
                2 -> {
                    aiid = stringAdapter.fromJson(reader)
                    if (aiid == null) {
                        throw Util.unexpectedNull("aiid", "aiid", reader)
                    }
                }
                // Same null rule as the String fields, written as an elvis expression.
                3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                4 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                5 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                6 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                -1 -> {
                    // Names that are not in options give -1; the name and its whole value, nested
                    // or not, are skipped, so extra keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is fully consumed before any missing field is reported.
        reader.endObject()
        // Fields are checked in parameter order, so for {"offerId":"o1","aid":"a1"} the first
        // error raised is missingProperty for aiid.
        return GraphqlOfferAd(
            offerId = offerId ?: throw Util.missingProperty("offerId", "offerId", reader),
            aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
            aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader),
        )
    }

    /**
     * A null ad cannot be written unless this adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: GraphqlOfferAd?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offerId")
        stringAdapter.toJson(writer, value.offerId)
        writer.name("aid")
        stringAdapter.toJson(writer, value.aid)
        writer.name("aiid")
        stringAdapter.toJson(writer, value.aiid)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact length of "GeneratedJsonAdapter(GraphqlOfferAd)": 21 + 14 +
     * 1 characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("GraphqlOfferAd").append(')')
    }
}
