/*
 * Converts GraphqlFixedPriceParameters to and from a JSON object keyed __typename, buyQuantity,
 * availableDays and offerValue. Each key has its own delegate adapter, fetched once from the Moshi
 * instance at construction. fromJson collects values into nullable locals while keys arrive in any
 * order, and builds the object only after the closing brace. toJson writes the four keys in a
 * fixed order and needs a non-null value.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlFixedPriceParametersJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlFixedPriceParameters>() {
    private val options: JsonReader.Options = JsonReader.Options.of("__typename", "buyQuantity", "availableDays", "offerValue")

    private val typeNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typeName")

    /**
     * The boxed Integer type makes this adapter accept a JSON null and return null. buyQuantity is
     * the only field read with no null or presence check.
     */
    private val buyQuantityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "buyQuantity")

    private val availableDaysAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "availableDays")

    /**
     * This is the primitive int adapter, so unlike buyQuantity's boxed adapter it does not accept
     * a JSON null for offerValue.
     */
    private val offerValueAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "offerValue")

    /**
     * The capacity of 49 is the exact length: 21 for the prefix, 27 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("GraphqlFixedPriceParameters").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlFixedPriceParameters {
        var typeName: String? = null
        var buyQuantity: Int? = null
        var availableDays: List<String>? = null
        var offerValue: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key. A repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> typeName = this.typeNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeName", "__typename", reader)
                1 -> buyQuantity = this.buyQuantityAdapter.fromJson(reader)
                2 -> availableDays = this.availableDaysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableDays", "availableDays", reader)
                3 -> offerValue = this.offerValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerValue", "offerValue", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only here, after endObject. An absent __typename, availableDays or
        // offerValue therefore fails once the whole object has been consumed, while an explicit
        // null already failed inside the loop.
        return GraphqlFixedPriceParameters(
            typeName = typeName ?: throw Util.missingProperty("typeName", "__typename", reader),
            buyQuantity = buyQuantity,
            availableDays = availableDays ?: throw Util.missingProperty("availableDays", "availableDays", reader),
            offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlFixedPriceParameters?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are always written. A null buyQuantity is emitted as a JSON null, which
        // the writer drops along with its name unless it serializes nulls.
        writer.beginObject()
        writer.name("__typename")
        this.typeNameAdapter.toJson(writer, value.typeName)
        writer.name("buyQuantity")
        this.buyQuantityAdapter.toJson(writer, value.buyQuantity)
        writer.name("availableDays")
        this.availableDaysAdapter.toJson(writer, value.availableDays)
        writer.name("offerValue")
        this.offerValueAdapter.toJson(writer, value.offerValue)
        writer.endObject()
    }
}
