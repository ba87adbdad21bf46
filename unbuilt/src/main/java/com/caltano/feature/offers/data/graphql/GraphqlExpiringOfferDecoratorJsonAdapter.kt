/*
 * Converts GraphqlExpiringOfferDecorator to and from a JSON object with four keys. Reading matches
 * each key against options and passes its value to an adapter taken from the Moshi instance at
 * construction; __typename and type share stringAdapter. All four fields are required. A JSON null
 * fails as soon as it is read. A key that never appears fails only when the result is built.
 * Writing emits the four keys in the same fixed order.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.OffsetDateTime

class GraphqlExpiringOfferDecoratorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlExpiringOfferDecorator>() {
    /**
     * The position of each name here is the index selectName returns, so when branches 0 to 3
     * depend on this order.
     */
    private val options = JsonReader.Options.of(
        "__typename", "expireDate", "priority",
        "type",
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(),
        "__typename",
    )
    private val expireDateAdapter = moshi.adapter<OffsetDateTime>(
        OffsetDateTime::class.java, emptySet(),
        "expireDate",
    )
    private val priorityAdapter = moshi.adapter<Int>(
        Int::class.java, emptySet(),
        "priority",
    )

    override fun fromJson(reader: JsonReader): GraphqlExpiringOfferDecorator {
        // Each local stays null until its key is seen; a repeated key overwrites the earlier
        // value, so the last one wins.
        var __typename: String? = null
        var expireDate: OffsetDateTime? = null
        var priority: Int? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> __typename = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("__typename", "__typename", reader)
                1 -> expireDate = expireDateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expireDate", "expireDate", reader)
                2 -> priority = priorityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("priority", "priority", reader)
                3 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipping only the name would leave the unknown value
                    // in the stream to be read as the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys can only be judged here, after endObject, because a key may appear anywhere
        // in the object.
        return GraphqlExpiringOfferDecorator(
            __typename = __typename ?: throw Util.missingProperty("__typename", "__typename", reader),
            expireDate = expireDate ?: throw Util.missingProperty("expireDate", "expireDate", reader),
            priority = priority ?: throw Util.missingProperty("priority", "priority", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlExpiringOfferDecorator?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value.__typename)
        writer.name("expireDate")
        expireDateAdapter.toJson(writer, value.expireDate)
        writer.name("priority")
        priorityAdapter.toJson(writer, value.priority)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * Capacity 51 is the exact result length: 21 for the prefix, 29 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("GraphqlExpiringOfferDecorator").append(')')
    }
}
