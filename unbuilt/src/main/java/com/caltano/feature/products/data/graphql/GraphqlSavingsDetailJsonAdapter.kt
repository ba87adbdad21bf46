/*
 * Converts GraphqlSavingsDetail to and from a JSON object with four required keys: two integers
 * and two display strings. fromJson reads the object once, matches each key to an index through
 * options and fills a nullable local per field. It builds the result only after endObject, so key
 * order in the input does not matter, while toJson always writes the keys in one fixed order. An
 * absent key and an explicit null both throw rather than fall back to a default.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated-style Moshi [JsonAdapter] for [GraphqlSavingsDetail].
 */
class GraphqlSavingsDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlSavingsDetail>() {
    /**
     * selectName returns the position in this list, from 0 for mustBuyAtLeast to 3 for
     * savingsQuantity, so reordering these names means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mustBuyAtLeast",
	"savingsDisplayAmount", "savingsDisplayPercent", "savingsQuantity")

    /**
     * This one Int adapter decodes and encodes both mustBuyAtLeast and savingsQuantity, just as
     * the String adapter below serves both display fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "mustBuyAtLeast")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "savingsDisplayAmount")

    override fun fromJson(reader: JsonReader): GraphqlSavingsDetail {
        // Null in these locals means the key has not been seen yet; if a key appears twice, the
        // later value overwrites the earlier one.
        var mustBuyAtLeast: Int? = null
        var savingsDisplayAmount: String? = null
        var savingsDisplayPercent: String? = null
        var savingsQuantity: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null fails here with unexpectedNull, a
                // different error from the missingProperty raised later for a key that never
                // appears.
                0 -> mustBuyAtLeast = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("mustBuyAtLeast", "mustBuyAtLeast", reader)
                1 -> savingsDisplayAmount = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("savingsDisplayAmount", "savingsDisplayAmount", reader)
                2 -> savingsDisplayPercent = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("savingsDisplayPercent", "savingsDisplayPercent", reader)
                3 -> savingsQuantity = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("savingsQuantity", "savingsQuantity", reader)
                -1 -> {
                    // An unrecognised key yields -1; skipping both its name and its whole value,
                    // even a nested object, leaves the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The fields are checked in declaration order, so when several keys are absent only
        // mustBuyAtLeast, the first of them, is reported.
        return GraphqlSavingsDetail(
            mustBuyAtLeast = mustBuyAtLeast ?: throw Util.missingProperty("mustBuyAtLeast",
                "mustBuyAtLeast", reader),
            savingsDisplayAmount = savingsDisplayAmount ?:
                    throw Util.missingProperty("savingsDisplayAmount", "savingsDisplayAmount", reader),
            savingsDisplayPercent = savingsDisplayPercent ?:
                    throw Util.missingProperty("savingsDisplayPercent", "savingsDisplayPercent", reader),
            savingsQuantity = savingsQuantity ?: throw Util.missingProperty("savingsQuantity", "savingsQuantity",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value`: GraphqlSavingsDetail?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mustBuyAtLeast")
        intAdapter.toJson(writer, `value`.mustBuyAtLeast)
        writer.name("savingsDisplayAmount")
        stringAdapter.toJson(writer, `value`.savingsDisplayAmount)
        writer.name("savingsDisplayPercent")
        stringAdapter.toJson(writer, `value`.savingsDisplayPercent)
        writer.name("savingsQuantity")
        intAdapter.toJson(writer, `value`.savingsQuantity)
        writer.endObject()
    }

    /**
     * The capacity of 42 is the exact length: 21 for "GeneratedJsonAdapter(", 20 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("GraphqlSavingsDetail").append(')')
    }
}
