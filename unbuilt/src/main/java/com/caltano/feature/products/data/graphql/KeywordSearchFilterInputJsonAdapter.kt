/*
 * Converts KeywordSearchFilterInput to and from a JSON object with a single required string key,
 * keyword. Reading ignores any other keys and fails if keyword is absent or null; writing emits
 * keyword and nothing else.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated-style Moshi [JsonAdapter] for [KeywordSearchFilterInput].
 */
class KeywordSearchFilterInputJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KeywordSearchFilterInput>() {
    /**
     * Only one name is listed, so selectName gives 0 for keyword and -1 for everything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("keyword")

    private val keywordAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "keyword")

    override fun fromJson(reader: JsonReader): KeywordSearchFilterInput {
        var keyword: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> keyword = keywordAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("keyword", "keyword", reader)
                -1 -> {
                    // Discarding the name and the value of an unknown key keeps the reader aligned
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check comes after endObject, so an object without keyword, such as {}, is fully
        // consumed before missingProperty is thrown.
        return KeywordSearchFilterInput(keyword = keyword ?: throw Util.missingProperty("keyword", "keyword", reader)
            )
    }

    override fun toJson(writer: JsonWriter, `value`: KeywordSearchFilterInput?) {
        // A null argument throws; nullSafe() is what allows null to be written.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keyword")
        keywordAdapter.toJson(writer, `value`.keyword)
        writer.endObject()
    }

    /**
     * 46 is 21 for the prefix, 24 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("KeywordSearchFilterInput").append(')')
    }
}
