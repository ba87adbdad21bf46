/*
 * Converts GraphqlSuppressedAd values to and from JSON objects with six required keys, using
 * Moshi. Reading matches each key against a fixed name table, decodes values through delegate
 * adapters, rejects explicit nulls at once, and rejects any key still absent once the object
 * closes. Writing emits all six keys in one fixed order. The delegate adapters are resolved once
 * at construction and shared by both directions.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class GraphqlSuppressedAdJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSuppressedAd>() {
    /**
     * selectName returns a name's index in this list, so the when branches 0 to 5 in fromJson
     * depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "aid", "aiid", "height", "width", "type", "version"
    )

    /**
     * One String adapter serves all four string keys; the "aid" argument only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "aid"
    )
    /**
     * Requests the primitive int adapter, shared by height and width.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "height")

    override fun fromJson(reader: JsonReader): GraphqlSuppressedAd {
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared; a repeated key overwrites the earlier value.
        var aid: String? = null
        var aiid: String? = null
        var height: Int? = null
        var width: Int? = null
        var type: String? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys such as "extra": 1 are skipped together with their value,
                    // keeping the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    aid = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null, such as "aid": null, fails here with unexpectedNull,
                    // separate from the missing-key error raised after the loop.
                    if (aid == null) {
                        throw Util.unexpectedNull("aid", "aid", reader)
                    }
                }

                1 -> {
                    aiid = nullableStringAdapter.fromJson(reader)
                    if (aiid == null) {
                        throw Util.unexpectedNull("aiid", "aiid", reader)
                    }
                }

                2 -> {
                    height = intAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                }

                3 -> {
                    width = intAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                }

                4 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                5 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
            }
        }
        reader.endObject()
        // These checks run after endObject in this order, so {"aid":"a"} fails on aiid, the first
        // absent key.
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
        return GraphqlSuppressedAd(
            aid = aid,
            aiid = aiid,
            height = height,
            width = width,
            type = type,
            version = version
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: GraphqlSuppressedAd?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output key order is fixed whatever order the input used, and every key is always
        // written.
        writer.beginObject()
        writer.name("aid")
        nullableStringAdapter.toJson(writer, value_.getAid())
        writer.name("aiid")
        nullableStringAdapter.toJson(writer, value_.getAiid())
        writer.name("height")
        intAdapter.toJson(writer, value_.getHeight())
        writer.name("width")
        intAdapter.toJson(writer, value_.getWidth())
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.getType())
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.getVersion())
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "GraphqlSuppressedAd" + ')'
    }
}
