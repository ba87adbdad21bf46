/*
 * Converts store contact JSON objects to and from GraphqlStoreContactData using Moshi's streaming
 * reader and writer. fromJson walks the object's keys once, matching each against a fixed name
 * table, and parks the values in nullable locals. It builds the data class only after the object
 * closes, so the order of fields in the input does not matter. toJson writes the four fields in a
 * fixed order, and both directions share one String adapter.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [GraphqlStoreContactData].
 */
internal class GraphqlStoreContactDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlStoreContactData>() {

    /**
     * selectName returns the position of the matched name in this list, so the when branches 0 to
     * 3 must stay in the same order as these names.
     */
    private val options = JsonReader.Options.of("displayName", "imageId", "intention", "value")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "displayName")

    override fun fromJson(reader: JsonReader): GraphqlStoreContactData {
        reader.beginObject()

        var displayName: String? = null
        var imageId: String? = null
        var intention: String? = null
        var value: String? = null

        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped along with its value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                0 -> displayName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                1 -> imageId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imageId", "imageId", reader)
                2 -> intention = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("intention", "intention", reader)
                3 -> value = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)
            }
        }

        reader.endObject()
        // A key that never appeared leaves its local null and fails here with missingProperty,
        // whereas an explicit JSON null already failed inside the loop with unexpectedNull.
        return GraphqlStoreContactData(
            displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
            imageId = imageId ?: throw Util.missingProperty("imageId", "imageId", reader),
            intention = intention ?: throw Util.missingProperty("intention", "intention", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlStoreContactData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("imageId")
        stringAdapter.toJson(writer, value_.imageId)
        writer.name("intention")
        stringAdapter.toJson(writer, value_.intention)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"GraphqlStoreContactData"})"
}
