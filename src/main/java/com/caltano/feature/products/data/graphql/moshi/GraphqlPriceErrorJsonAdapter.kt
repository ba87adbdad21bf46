/*
 * Converts a GraphqlPriceError to and from a JSON object with "message" and "type" keys through
 * Moshi's streaming reader and writer. fromJson stores each known key in a local variable and
 * skips any other key. It builds the object only after the closing brace, so keys may arrive in
 * any order. toJson writes both keys in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class GraphqlPriceErrorJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPriceError>() {


    /**
     * selectName returns the position of a matched key in this list, so the when branches 0 and 1
     * depend on this order.
     */
    private val options = JsonReader.Options.of(
        "message",
        "type"
    )


    private val messageAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "message"
    )


    private val typeAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "type"
    )


    override fun toString() = "GeneratedJsonAdapter(" + "GraphqlPriceError" + ")"
    override fun fromJson(reader: JsonReader): GraphqlPriceError {
        // message stays null both when its key is absent and when it holds JSON null.
        var message: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = messageAdapter.fromJson(reader)
                // A JSON null for type throws at once, while a missing type key throws only after
                // endObject in the constructor call below.
                1 -> type = typeAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GraphqlPriceError(
            message = message,
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlPriceError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
