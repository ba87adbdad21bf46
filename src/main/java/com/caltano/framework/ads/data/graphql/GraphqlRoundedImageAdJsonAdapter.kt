/*
 * Converts GraphqlRoundedImageAd to and from a JSON object whose "image" field is a nested object
 * and whose other six fields are required scalars. fromJson reads keys in any order and maps each
 * name to an index through options. The nested image is handed to the GraphqlImageAsset adapter
 * from the supplied Moshi, while the scalar fields share one String adapter and one Int adapter.
 * An explicit null fails at once, and an absent key fails only after the object has been closed.
 * toJson writes image first and then the scalar fields, always in the same order.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [GraphqlRoundedImageAd].
 */
class GraphqlRoundedImageAdJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlRoundedImageAd>() {

    /**
     * Each name's index here must match its branch number in fromJson's when.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "image",
            "aid",
            "aiid",
            "height",
            "width",
            "type",
            "version",
        )

    /**
     * The nested image JSON is read and written by whatever adapter Moshi provides for
     * GraphqlImageAsset; this class only checks the result against null.
     */
    private val imageAssetAdapter: JsonAdapter<GraphqlImageAsset> =
        moshi.adapter(
            GraphqlImageAsset::class.java,
            emptySet(),
            "image",
        )

    /**
     * Shared by aid, aiid, type and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "aid",
    )

    /**
     * The primitive int class is never null, so the !! is safe to rely on for Int; this adapter is
     * shared by height and width.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "height",
    )

    /**
     * Each local stays null until its key is read; after the loop, null can only mean the key was
     * absent.
     */
    override fun fromJson(reader: JsonReader): GraphqlRoundedImageAd {
        reader.beginObject()
        var image: GraphqlImageAsset? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for image is rejected here and is never passed to the
                    // constructor.
                    image = imageAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image", reader)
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
                3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                // Same null check as height, written as an if instead of an elvis expression.
                4 -> {
                    width = intAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                }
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
                    // Unrecognised keys, selectName's -1, are dropped together with their value,
                    // so the server can add fields without breaking parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object first means the reader has consumed the whole ad before any
        // missing-field error is thrown.
        reader.endObject()
        // Checks run in parameter order; for an object that has every key except image, the error
        // is missingProperty for image even if other keys are also absent.
        return GraphqlRoundedImageAd(
            image = image ?: throw Util.missingProperty("image", "image", reader),
            aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
            aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader),
        )
    }

    /**
     * Writing a null ad needs a nullSafe() wrapper around this adapter.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlRoundedImageAd?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key order is fixed here and does not depend on the order in which the JSON was read.
        writer.beginObject()
        writer.name("image")
        imageAssetAdapter.toJson(writer, value.image)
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
     * The capacity of 43 is the exact length of "GeneratedJsonAdapter(GraphqlRoundedImageAd)": 21
     * + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GraphqlRoundedImageAd").append(')')
    }
}
