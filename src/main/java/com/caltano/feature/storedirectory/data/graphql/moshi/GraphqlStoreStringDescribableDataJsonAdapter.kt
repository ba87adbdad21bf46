/*
 * Converts between JSON objects keyed "description" and "value" and
 * GraphqlStoreStringDescribableData. Both fields use String adapters from the supplied Moshi
 * instance. value must be present and non-null, while description may be absent or null. fromJson
 * collects the keys in any order and skips unknown ones. toJson writes description before value.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * GENERATED
 *
 */
class GraphqlStoreStringDescribableDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlStoreStringDescribableData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("description", "value")

    /**
     * This adapter is not wrapped as non-null, so it may return null, and fromJson stores that
     * null directly.
     */
    private val descriptionAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "description")

    private val valueAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): GraphqlStoreStringDescribableData {
        var description: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike value, description has no null check. An explicit null or a missing key
                // both leave it null without error.
                0 -> description = descriptionAdapter.fromJson(reader)
                1 -> value_ = valueAdapter.fromJson(reader) ?: throw unexpectedNull("value__", "value",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only value can fail here. If the key never appeared, missingProperty reports it under
        // the JSON name "value".
        return GraphqlStoreStringDescribableData(
                description = description,
                value = value_ ?: throw missingProperty("value__", "value", reader)
        )
    }

    /**
     * Rejects a null value, so callers that need nullable output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: GraphqlStoreStringDescribableData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The description name is always written. When description is null, the JsonWriter's
        // serializeNulls setting decides whether the pair is emitted as null or dropped.
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("GraphqlStoreStringDescribableData")
                .append(')')
        }
}
