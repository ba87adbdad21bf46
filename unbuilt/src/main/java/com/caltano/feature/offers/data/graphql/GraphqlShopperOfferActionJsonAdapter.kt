/*
 * Converts one offer action to and from JSON. fromJson gathers the four fields into nullable
 * locals in any key order and skips unknown keys. It then builds the object, and throws if action,
 * date or source was null or absent, while sourceId may be either. toJson writes the fields back
 * in declaration order. Decoding date needs an OffsetDateTime adapter in the supplied Moshi,
 * because Moshi has none built in for java.time types. That adapter is resolved at construction,
 * so building this adapter fails if none is registered.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.OffsetDateTime

@Suppress("unused")
public class GraphqlShopperOfferActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlShopperOfferAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action", "date", "source",
            "sourceId")

    /**
     * One non-null String adapter serves both action and source; the "action" label only names the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "action")

    /**
     * The lookup happens once, here, so a missing OffsetDateTime adapter fails construction rather
     * than the first read.
     */
    private val dateAdapter: JsonAdapter<OffsetDateTime>
            = moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, emptySet(), "date")

    /**
     * Kept apart from stringAdapter because sourceId alone accepts null.
     */
    private val sourceIdAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "sourceId")

    public override fun fromJson(reader: JsonReader): GraphqlShopperOfferAction {
        var action: String? = null
        var date: OffsetDateTime? = null
        var source: String? = null
        var sourceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> action = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("action", "action", reader)
                // A JSON null date fails at once, but a malformed timestamp fails inside
                // dateAdapter with its own error.
                1 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
                        reader)
                2 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                        "source", reader)
                // No null check, so both "sourceId": null and a missing key leave sourceId null.
                3 -> sourceId = sourceIdAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The required checks run only after endObject, so for example {"action":"x"} is fully
        // consumed before it fails with missingProperty on date.
        reader.endObject()
        return GraphqlShopperOfferAction(
            action = action ?: throw Util.missingProperty("action", "action", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            source = source ?: throw Util.missingProperty("source", "source", reader),
            sourceId = sourceId
        )
    }

    /**
     * Null input is refused; wrap the adapter in nullSafe() to write nulls.
     */
    public override fun toJson(writer: JsonWriter, action: GraphqlShopperOfferAction?) {
        if (action == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, action.action)

        writer.name("date")
        dateAdapter.toJson(writer, action.date)

        writer.name("source")
        stringAdapter.toJson(writer, action.source)

        writer.name("sourceId")
        sourceIdAdapter.toJson(writer, action.sourceId)

        writer.endObject()
    }

    /**
     * The capacity 47 is 21 for the prefix, 25 for the type name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("GraphqlShopperOfferAction").append(')')
    }
}
