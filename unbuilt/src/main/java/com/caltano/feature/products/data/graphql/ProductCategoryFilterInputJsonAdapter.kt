/*
 * Converts ProductCategoryFilterInput to and from a JSON object with one required string key,
 * taxonomyId. Reading matches that key by index, discards any others and requires the key to be
 * present and non-null. Writing produces exactly that one key.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated-style Moshi [JsonAdapter] for [ProductCategoryFilterInput].
 */
class ProductCategoryFilterInputJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductCategoryFilterInput>() {
    /**
     * selectName returns 0 only for "taxonomyId"; renaming this entry changes which JSON key
     * fromJson accepts.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("taxonomyId")

    private val taxonomyIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "taxonomyId")

    override fun fromJson(reader: JsonReader): ProductCategoryFilterInput {
        var taxonomyId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the key fails at once; if the key repeats, the later value
                // replaces the earlier one.
                0 -> taxonomyId = taxonomyIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("taxonomyId", "taxonomyId", reader)
                -1 -> {
                    reader.skipName()
                    // Skipping the value as well as the name is needed because the value of an
                    // unknown key may itself be an object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The error for an absent taxonomyId is raised only once the whole object has been read.
        return ProductCategoryFilterInput(taxonomyId = taxonomyId ?:
                throw Util.missingProperty("taxonomyId", "taxonomyId", reader))
    }

    override fun toJson(writer: JsonWriter, `value`: ProductCategoryFilterInput?) {
        // Null cannot be encoded by this adapter; use nullSafe() for that.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taxonomyId")
        taxonomyIdAdapter.toJson(writer, `value`.taxonomyId)
        writer.endObject()
    }

    /**
     * 48 is 21 for the prefix, 26 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ProductCategoryFilterInput").append(')')
    }
}
