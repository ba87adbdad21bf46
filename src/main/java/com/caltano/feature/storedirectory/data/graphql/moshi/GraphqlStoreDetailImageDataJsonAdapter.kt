/*
 * Converts store image JSON objects to and from GraphqlStoreDetailImageData. fromJson reads the
 * keys in any order into nullable locals, handing the number to an Int adapter and the three text
 * fields to a String adapter. It requires all four fields before it constructs the object. toJson
 * emits the fields in declaration order and refuses a null value unless the adapter is wrapped
 * with nullSafe.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [GraphqlStoreDetailImageData].
 */
internal class GraphqlStoreDetailImageDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlStoreDetailImageData>() {

    /**
     * Branch indices 0 to 3 below map to these names by position, so reordering one without the
     * other would store values in the wrong fields.
     */
    private val options = JsonReader.Options.of("imageId", "purpose", "storeId", "url")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "imageId")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "purpose")

    override fun fromJson(reader: JsonReader): GraphqlStoreDetailImageData {
        reader.beginObject()

        var imageId: Int? = null
        var purpose: String? = null
        var storeId: String? = null
        var url: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                0 -> imageId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imageId", "imageId", reader)
                1 -> purpose = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("purpose", "purpose", reader)
                2 -> storeId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("storeId", "storeId", reader)
                3 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
            }
        }

        // endObject runs before the required-field checks, so a missing field is reported only
        // after the whole object has been consumed.
        reader.endObject()
        // For example, input holding only imageId, purpose and storeId fails here on url with
        // missingProperty, while "url": null would already have failed in the loop.
        return GraphqlStoreDetailImageData(
            imageId = imageId ?: throw Util.missingProperty("imageId", "imageId", reader),
            purpose = purpose ?: throw Util.missingProperty("purpose", "purpose", reader),
            storeId = storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlStoreDetailImageData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageId")
        intAdapter.toJson(writer, value_.imageId)
        writer.name("purpose")
        stringAdapter.toJson(writer, value_.purpose)
        writer.name("storeId")
        stringAdapter.toJson(writer, value_.storeId)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"GraphqlStoreDetailImageData"})"
}
