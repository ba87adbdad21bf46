/*
 * Converts GraphqlBaseOfferParameters to and from JSON with Moshi's streaming reader and writer.
 * The field adapters are fetched from Moshi once, in the constructor. fromJson matches each key
 * against a prebuilt options table, collects the values in nullable locals, and builds the object
 * only after the closing brace, so key order in the input does not matter. toJson writes the three
 * fields in a fixed order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GraphqlBaseOfferParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlBaseOfferParameters>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is __typename, 1 is
     * availableDays and 2 is offerValue.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "availableDays",
        "offerValue")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "typeName")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "availableDays")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "offerValue")

    override fun fromJson(reader: JsonReader): GraphqlBaseOfferParameters {
        var typeName: String? = null
        var availableDays: List<String>? = null
        var offerValue: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null fails at once with unexpectedNull; if a key
                // appears twice, the later value overwrites the earlier one.
                0 -> typeName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("typeName", "__typename", reader)
                1 -> availableDays = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("availableDays", "availableDays", reader)
                2 -> offerValue = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("offerValue", "offerValue", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName runs first so that skipValue then discards the whole value,
                    // including nested objects or arrays, and leaves the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the input leaves its local null, and missingProperty reports it here.
        // For example, an object with only __typename passes typeName and then fails on
        // availableDays.
        return GraphqlBaseOfferParameters(typeName = typeName ?: throw Util.missingProperty("typeName",
            "__typename", reader), availableDays = availableDays ?: throw
        Util.missingProperty("availableDays", "availableDays", reader), offerValue = offerValue ?: throw
        Util.missingProperty("offerValue", "offerValue", reader))
    }

    /**
     * Null input throws, so callers that need null output must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: GraphqlBaseOfferParameters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value.typeName)
        writer.name("availableDays")
        listOfStringAdapter.toJson(writer, value.availableDays)
        writer.name("offerValue")
        intAdapter.toJson(writer, value.offerValue)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GraphqlBaseOfferParameters").append(')')
    }
}
