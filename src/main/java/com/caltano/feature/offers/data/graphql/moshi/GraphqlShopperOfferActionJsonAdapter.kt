/*
 * Reads and writes a GraphqlShopperOfferAction as a flat JSON object with the keys action, date,
 * source and sourceId. fromJson keeps each value in a nullable local while walking the object,
 * then checks the three required ones before constructing. toJson writes the four keys in a fixed
 * order, and both directions map dateStr to "date".
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class GraphqlShopperOfferActionJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlShopperOfferAction>() {
    /**
     * The key order fixes the indices that selectName returns below: 0 action, 1 date, 2 source, 3
     * sourceId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "date", "source", "sourceId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "action")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sourceId")

    override fun fromJson(reader: JsonReader): GraphqlShopperOfferAction {
        reader.beginObject()

        var action: String? = null
        var dateStr: String? = null
        var source: String? = null
        var sourceId: String? = null
        while (reader.hasNext()) {
            // Unmatched keys give -1. selectName leaves such a name unconsumed, so skipName must
            // come before skipValue, which drops the value however deeply it is nested. A repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    action = stringAdapter.fromJson(reader)
                    // A key present with a JSON null is rejected here, unlike an absent key, which
                    // is only caught after the loop.
                    if (action == null) {
                        throw Util.unexpectedNull("action", "action", reader)
                    }
                }

                1 -> {
                    dateStr = stringAdapter.fromJson(reader)
                    if (dateStr == null) {
                        throw Util.unexpectedNull("dateStr", "date", reader)
                    }
                }

                2 -> {
                    source = stringAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull("source", "source", reader)
                    }
                }

                // sourceId accepts both an explicit null and an absent key, leaving null either
                // way.
                3 -> sourceId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required keys are checked in the order action, date, source, so
        // {"action":"x","source":"y"} passes the first check and fails at the date check.
        if (action == null) {
            throw Util.missingProperty("action", "action", reader)
        }
        if (dateStr == null) {
            throw Util.missingProperty("dateStr", "date", reader)
        }
        if (source == null) {
            throw Util.missingProperty("source", "source", reader)
        }

        return GraphqlShopperOfferAction(
            action = action,
            dateStr = dateStr,
            source = source,
            sourceId = sourceId,
        )
    }

    override fun toJson(writer: JsonWriter, action: GraphqlShopperOfferAction?) {
        // Writing null is refused; callers that may pass null must use nullSafe() on this adapter.
        if (action == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, action.action)
        writer.name("date")
        stringAdapter.toJson(writer, action.dateStr)
        writer.name("source")
        stringAdapter.toJson(writer, action.source)
        writer.name("sourceId")
        nullableStringAdapter.toJson(writer, action.sourceId)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(47) {
            append("GeneratedJsonAdapter(")
            append("GraphqlShopperOfferAction")
            append(')')
        }
    }
}
