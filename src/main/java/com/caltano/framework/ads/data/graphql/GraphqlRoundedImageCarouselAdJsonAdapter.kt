/*
 * Converts the rounded image carousel ad between JSON objects and GraphqlRoundedImageCarouselAd
 * with Moshi. fromJson matches each key against a fixed options table and hands the value to one
 * of four delegate adapters built once in the constructor. It keeps each value in a local, and
 * after the object closes it checks the required fields and calls the constructor. toJson writes
 * all nine keys in a fixed order through the same delegates. The delegates are shared: one Int
 * adapter serves three fields and one String adapter serves four.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlRoundedImageCarouselAdJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlRoundedImageCarouselAd>() {
    /**
     * selectName returns the position of the matched key in this list, so the order here must
     * match the when branches in fromJson; for example "aid" yields 3 and "version" yields 8, and
     * a key not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayDurationMs", "carousel","carouselPages", "aid", "aiid", "height", "width", "type", "version")

    /**
     * Shared by displayDurationMs, height and width for both reading and writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "displayDurationMs")

    private val carouselAdapter: JsonAdapter<List<GraphqlImageAsset>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlImageAsset::class.java), emptySet(), "carousel")

    private val carouselPagesAdapter: JsonAdapter<List<GraphqlCarouselPage>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlCarouselPage::class.java), emptySet(), "carouselPages")

    /**
     * Shared by aid, aiid, type and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "aid")

    override fun fromJson(reader: JsonReader): GraphqlRoundedImageCarouselAd {
        // A null local means the key has not been seen yet; if a key appears twice, the later
        // value replaces the earlier one.
        var displayDurationMs: Int? = null
        var carousel: List<GraphqlImageAsset>? = null
        var carouselPages: List<GraphqlCarouselPage>? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null


        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    displayDurationMs = intAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here at once, while an
                    // absent key is caught only after the object ends.
                    if (displayDurationMs == null) {
                        throw Util.unexpectedNull("displayDurationMs", "displayDurationMs", reader)
                    }
                }
                1 -> {
                    carousel = carouselAdapter.fromJson(reader)
                    if (carousel == null) {
                        throw Util.unexpectedNull("carousel", "carousel", reader)
                    }
                }
                2 -> {
                    // carouselPages is the one optional field: a null value or a missing key both
                    // leave it null, and no check follows.
                    carouselPages = carouselPagesAdapter.fromJson(reader)
                }
                3 -> {
                    aid = stringAdapter.fromJson(reader)
                    if (aid == null) {
                        throw Util.unexpectedNull("aid", "aid", reader)
                    }
                }
                4 -> {
                    aiid = stringAdapter.fromJson(reader)
                    if (aiid == null) {
                        throw Util.unexpectedNull("aiid", "aiid", reader)
                    }
                }
                5 -> {
                    height = intAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                }
                6 -> {
                    width = intAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                }
                7 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                8 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Required fields are checked in this order, so when several are missing the exception
        // names the first of them, for example displayDurationMs before version.
        if (displayDurationMs == null) {
            throw Util.missingProperty("displayDurationMs", "displayDurationMs", reader)
        }
        if (carousel == null) {
            throw Util.missingProperty("carousel", "carousel", reader)
        }
        if (aid == null) {
            throw Util.missingProperty("aid", "aid", reader)
        }
        if (aiid == null) {
            throw Util.missingProperty("aiid", "aiid", reader)
        }
        if (height == null) {
            throw Util.missingProperty("height", "height", reader)
        }
        if (width == null) {
            throw Util.missingProperty("width", "width", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (version == null) {
            throw Util.missingProperty("version", "version", reader)
        }

        return GraphqlRoundedImageCarouselAd(displayDurationMs, carousel, carouselPages, aid, aiid, height, width, type, version)
    }

    override fun toJson(writer: JsonWriter, ad: GraphqlRoundedImageCarouselAd?) {
        // A null ad is rejected rather than written as JSON null.
        val value = ad ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("displayDurationMs")
        intAdapter.toJson(writer, value.displayDurationMs)
        writer.name("carousel")
        carouselAdapter.toJson(writer, value.carousel)
        writer.name("carouselPages")
        // The carouselPages key is written even when the list is null; what appears for its value
        // is left to carouselPagesAdapter.
        carouselPagesAdapter.toJson(writer, value.carouselPages)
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

    override fun toString(): String {
        // The capacity 51 is the exact length of the result: 21 characters for the prefix, 29 for
        // the type name and 1 for the closing parenthesis.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("GraphqlRoundedImageCarouselAd").append(')')
        }
    }
}
