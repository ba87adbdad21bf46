/*
 * Converts GraphqlRoundedImageCarouselAd objects to and from JSON objects through Moshi. The
 * constructor asks the Moshi instance for every child adapter once, and both fromJson and toJson
 * reuse them. intAdapter serves displayDurationMs, height and width, and stringAdapter serves aid,
 * aiid, type and version. Reading accepts the nine known names in any order, skips unknown ones,
 * and checks required fields only after the whole object has been consumed. Writing emits the same
 * nine names in a fixed order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "SENSELESS_COMPARISON",
    "UNCHECKED_CAST",
    "UNUSED_ANONYMOUS_PARAMETER",
)
internal class GraphqlRoundedImageCarouselAdJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlRoundedImageCarouselAd>() {
    /**
     * selectName returns a name's position in this list, so the when branches 0 to 8 in fromJson
     * must follow this exact order; reordering the list would silently put values into the wrong
     * fields.
     */
    private val options = JsonReader.Options.of("displayDurationMs", "carousel", "carouselPages",
        "aid", "aiid", "height", "width", "type", "version")
    /**
     * One primitive int adapter is shared by all three integer fields, so any change to it affects
     * displayDurationMs, height and width together.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "displayDurationMs")
    /**
     * The parameterized List<GraphqlImageAsset> type makes Moshi build a list adapter that
     * delegates each element to the GraphqlImageAsset adapter.
     */
    private val carouselAdapter =
        moshi.adapter<List<GraphqlImageAsset>>(Types.newParameterizedType(List::class.java, GraphqlImageAsset::class.java),
        emptySet(), "carousel")
    private val carouselPagesAdapter =
        moshi.adapter<List<GraphqlCarouselPage>>(
            Types.newParameterizedType(List::class.java, GraphqlCarouselPage::class.java), emptySet(), "carouselPages")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "aid")


    /**
     * If a name appears more than once, the last value wins, because each branch simply overwrites
     * its local variable.
     */
    override fun fromJson(reader: JsonReader): GraphqlRoundedImageCarouselAd {
        reader.beginObject()
        // Every local starts as null, which marks the field as never seen; after the loop, a null
        // here means the name was absent from the JSON.
        var displayDurationMs: Int? = null
        var carousel: List<GraphqlImageAsset>? = null
        var carouselPages: List<GraphqlCarouselPage>? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    displayDurationMs =
                            intAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at once with unexpectedNull, which is
                    // separate from the missingProperty error for an absent name.
                    if (displayDurationMs == null) {
                        throw Util.unexpectedNull("displayDurationMs", "displayDurationMs",
                                reader)
                    }
                }
                1 -> {
                    carousel = carouselAdapter.fromJson(reader)
                    if (carousel == null) {
                        throw Util.unexpectedNull("carousel", "carousel", reader)
                    }
                }
                // carouselPages is the only field with no null check, so a null or absent value
                // both leave it null and still yield a valid object.
                2 -> {
                    carouselPages =
                        carouselPagesAdapter.fromJson(reader)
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
        // endObject has to run before the required-field checks, so a failure is reported only
        // after the object has been read to its end.
        reader.endObject()
        // For example, {"carousel":[],"aid":"x",...} without displayDurationMs reaches this point
        // with a null value and throws missingProperty naming displayDurationMs.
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
        // Once the checks have passed, smart casts make every required local non-null, so only
        // carouselPages reaches the constructor as a nullable value.
        return GraphqlRoundedImageCarouselAd(
            displayDurationMs = displayDurationMs,
            carousel = carousel,
            carouselPages = carouselPages,
            aid = aid,
            aiid = aiid,
            height = height,
            width = width,
            type = type,
            version = version
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlRoundedImageCarouselAd?) {
        // A null value_ throws a NullPointerException with this message, and the value_!! on the
        // next line relies on that; callers that need null output wrap the adapter with
        // nullSafe().
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("displayDurationMs")
        intAdapter.toJson(writer, value_!!.displayDurationMs)
        writer.name("carousel")
        carouselAdapter.toJson(writer, value_.carousel)
        writer.name("carouselPages")
        // carouselPages is written even when it is null, and the list adapter decides how that
        // null is emitted.
        carouselPagesAdapter.toJson(writer, value_.carouselPages)
        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)
        writer.name("aiid")
        stringAdapter.toJson(writer, value_.aiid)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("width")
        intAdapter.toJson(writer,value_.width)
        writer.name("type")
        stringAdapter.toJson(writer,value_.type)
        writer.name("version")
        stringAdapter.toJson(writer,value_.version)
        writer.endObject()
    }

    /**
     * The capacity 51 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 29
     * for the class name and 1 for ')'.
     */
    override fun toString(): String {
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("GraphqlRoundedImageCarouselAd")
                .append(')')
        }
    }
}
