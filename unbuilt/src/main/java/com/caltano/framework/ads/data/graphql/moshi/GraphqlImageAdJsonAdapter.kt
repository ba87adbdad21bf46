/*
 * Reads and writes GraphqlImageAd, an Ad whose JSON object carries a nested image object besides
 * the six Ad keys. The nested object is handed whole to the adapter Moshi supplies for
 * GraphqlImageAsset, while scalar keys go through shared String and Int adapters. Values land in
 * nullable locals during the key loop, unknown keys are skipped, and construction waits until the
 * object closes. All seven keys are required and may not be null.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlImageAdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageAd>() {
    /**
     * Index order must match the when branches: image is 0, so every Ad key sits one position
     * later than in GraphqlEmptyAdJsonAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "aid", "aiid", "height", "width", "type", "version")

    private val imageAssetAdapter: JsonAdapter<GraphqlImageAsset> = moshi.adapter<GraphqlImageAsset>(
        GraphqlImageAsset::class.java,
        emptySet(),
        "image"
    )

    /**
     * Declared with a nullable String type, so the elvis throws in fromJson are what reject JSON
     * null for aid, aiid, type and version.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "aid")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "height")

    override fun fromJson(reader: JsonReader): GraphqlImageAd {
        var image: GraphqlImageAsset? = null
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The reader is positioned at the image value, so the nested adapter consumes the
                // entire inner object before the loop reads the next key. A null image is rejected
                // like any other field.
                0 -> image = imageAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image", reader)
                1 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
                2 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid", reader)
                3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                4 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"aid":"a","aiid":"b","height":50,"width":320,"type":"t","version":"v"} without
        // image throws missingProperty for image.
        return GraphqlImageAd(
            image = image ?: throw Util.missingProperty("image", "image", reader),
            aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
            aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlImageAd?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        // Writes the asset as a nested object under the image key before the six Ad keys.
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

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("GraphqlImageAd").append(')')
    }
}
