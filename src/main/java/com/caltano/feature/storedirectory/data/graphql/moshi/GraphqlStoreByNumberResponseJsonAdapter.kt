/*
 * Reads and writes GraphqlStoreByNumberResponse, whose single required key is storeByNumber and
 * whose value goes to the GraphqlStoreEntryData adapter from Moshi. fromJson skips unknown keys
 * and throws unexpectedNull when the value is JSON null. It throws missingProperty when the key
 * never appears, so a successful read always carries a store entry. toJson refuses a null response
 * and otherwise writes an object holding just the storeByNumber key.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlStoreByNumberResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlStoreByNumberResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("storeByNumber")

    /**
     * The nested store entry is decoded and encoded entirely by this adapter.
     */
    private val storeByNumberAdapter: JsonAdapter<GraphqlStoreEntryData> =
            moshi.adapter(GraphqlStoreEntryData::class.java, emptySet(), "storeByNumber")

    override fun fromJson(reader: JsonReader): GraphqlStoreByNumberResponse {
        var storeByNumber: GraphqlStoreEntryData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any key other than storeByNumber is skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here with unexpectedNull, before the rest of the
                    // object is read.
                    storeByNumber =
                            storeByNumberAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("storeByNumber",
                                            "storeByNumber", reader)
                }
            }
        }
        reader.endObject()
        // The missing-key check runs only after endObject, so an absent storeByNumber is reported
        // once the whole object has been consumed.
        return GraphqlStoreByNumberResponse(storeByNumber =
        storeByNumber ?: throw Util.missingProperty("storeByNumber",
                "storeByNumber", reader))
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlStoreByNumberResponse?) {
        // Null is refused; callers that need null output wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("storeByNumber")
        storeByNumberAdapter.toJson(writer, value_.storeByNumber)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type for logs and error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(GraphqlStoreByNumberResponse)"
}
