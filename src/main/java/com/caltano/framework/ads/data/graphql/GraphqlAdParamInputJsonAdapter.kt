/*
 * Reads and writes GraphqlAdParamInput as a JSON object of two strings through Moshi. fromJson
 * collects each field into a local nullable while walking the object, then builds the data class
 * after endObject, so the order of fields in the input does not matter; toJson always writes "key"
 * then "value". Both fields go through one String adapter.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlAdParamInputJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlAdParamInput>() {
    /**
     * The position in this list is what selectName returns, so 0 means "key" and 1 means "value";
     * reordering it changes what each when branch reads.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    private val keyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "key")

    override fun fromJson(reader: JsonReader): GraphqlAdParamInput = reader.run {
        var key: String? = null
        var value: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> key = keyAdapter.fromJson(this) ?: throw unexpectedNull("key", "key",
                        this)
                1 -> value = keyAdapter.fromJson(this) ?: throw unexpectedNull("value__",
                        "value", this)
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // A JSON null that is present has already failed through unexpectedNull; here a field that
        // never appeared, as in {"key":"a"}, fails through missingProperty.
        return GraphqlAdParamInput(
            key = key ?: throw missingProperty("key", "key", this),
            value = value ?: throw missingProperty("value__", "value", this)
        )
    }

    override fun toJson(writer: JsonWriter, input: GraphqlAdParamInput?) {
        if (input == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("key")
            keyAdapter.toJson(this, input.key)
            name("value")
            keyAdapter.toJson(this, input.value)
            endObject()
        }
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GraphqlAdParamInput").append(')')
    }
}
