/*
 * Converts between JSON objects and GraphqlSavingsDetail, whose four fields are all required:
 * mustBuyAtLeast and savingsQuantity as integers, savingsDisplayAmount and savingsDisplayPercent
 * as strings. fromJson scans keys through options into nullable locals, then checks each local
 * while building the result. A key that never appears is therefore reported only after the whole
 * object has been read. toJson writes the four keys in the same order as options.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [GraphqlSavingsDetail].
 */
@Suppress("unused") // Used by Moshi
class GraphqlSavingsDetailJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSavingsDetail>() {
    /**
     * Positions 0 to 3 select the branches in fromJson: the two int fields sit at 0 and 3, and the
     * two string fields at 1 and 2.
     */
    private val options = JsonReader.Options.of(
        "mustBuyAtLeast",
        "savingsDisplayAmount",
        "savingsDisplayPercent",
        "savingsQuantity",
    )

    /**
     * Built for the primitive int type and shared by both integer fields, even though it is
     * created with the mustBuyAtLeast name.
     */
    private val intAdapter = moshi.adapter<Int?>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "mustBuyAtLeast",
    )

    /**
     * Likewise shared by both display strings.
     */
    private val stringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "savingsDisplayAmount",
    )

    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader): GraphqlSavingsDetail {
        reader.beginObject()

        var mustBuyAtLeastValue: Int? = null
        var savingsDisplayAmountValue: String? = null
        var savingsDisplayPercentValue: String? = null
        var savingsQuantityValue: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the four keys fails the read rather than falling back to
                // a default, because none of the fields has one.
                0 -> mustBuyAtLeastValue = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "mustBuyAtLeast",
                        "mustBuyAtLeast",
                        reader,
                    )

                1 -> savingsDisplayAmountValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "savingsDisplayAmount",
                        "savingsDisplayAmount",
                        reader,
                    )

                2 -> savingsDisplayPercentValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "savingsDisplayPercent",
                        "savingsDisplayPercent",
                        reader,
                    )

                3 -> savingsQuantityValue = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "savingsQuantity",
                        "savingsQuantity",
                        reader,
                    )

                -1 -> {
                    // With no match, selectName leaves the name unread, so it is skipped before
                    // the value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // For example, {"mustBuyAtLeast": 2, "savingsDisplayAmount": "x", "savingsQuantity": 1}
        // passes the loop and then throws missingProperty for savingsDisplayPercent here.
        return GraphqlSavingsDetail(
            mustBuyAtLeast = mustBuyAtLeastValue ?: throw Util.missingProperty(
                "mustBuyAtLeast",
                "mustBuyAtLeast",
                reader,
            ),
            savingsDisplayAmount = savingsDisplayAmountValue ?: throw Util.missingProperty(
                "savingsDisplayAmount",
                "savingsDisplayAmount",
                reader,
            ),
            savingsDisplayPercent = savingsDisplayPercentValue ?: throw Util.missingProperty(
                "savingsDisplayPercent",
                "savingsDisplayPercent",
                reader,
            ),
            savingsQuantity = savingsQuantityValue ?: throw Util.missingProperty(
                "savingsQuantity",
                "savingsQuantity",
                reader,
            ),
        )
    }

    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun toJson(writer: JsonWriter, value: GraphqlSavingsDetail?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("mustBuyAtLeast")
        intAdapter.toJson(writer, value.mustBuyAtLeast)
        writer.name("savingsDisplayAmount")
        stringAdapter.toJson(writer, value.savingsDisplayAmount)
        writer.name("savingsDisplayPercent")
        stringAdapter.toJson(writer, value.savingsDisplayPercent)
        writer.name("savingsQuantity")
        intAdapter.toJson(writer, value.savingsQuantity)
        writer.endObject()
    }

    /**
     * 42 is the exact length: 21 for the prefix, 20 for the type name and one for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("GraphqlSavingsDetail").append(')')
    }
}
