/*
 * Decodes and encodes the percent-off parameters of a GraphQL offer, reading key by key through
 * one options table and one typed adapter per field. fromJson gathers values into locals and
 * rejects an explicit null for a required key as soon as it is read. After the object closes, it
 * also rejects a missing required key, so buyQuantity is the only field that may be absent or
 * null. toJson writes all four keys in a fixed order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlPercentOffParametersJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPercentOffParameters>() {

    /**
     * Position in this list is the index selectName returns and fromJson matches on: "__typename"
     * is 0 and "offerValue" is 3, so inserting a key anywhere but the end shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "__typename",
        "buyQuantity",
        "availableDays",
        "offerValue"
    )

    private val typeNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typeName")

    /**
     * The boxed Integer type, unlike offerValue's primitive int, lets buyQuantity hold null.
     */
    private val buyQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "buyQuantity"
    )

    private val availableDaysAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "availableDays"
    )

    private val offerValueAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "offerValue"
    )

    override fun fromJson(reader: JsonReader): GraphqlPercentOffParameters {
        reader.beginObject()

        var typeName: String? = null
        var buyQuantity: Int? = null
        var availableDays: List<String>? = null
        var offerValue: Int? = null

        // A key seen twice keeps its last value, since each branch simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    typeName = typeNameAdapter.fromJson(reader)
                    if (typeName == null) throw Util.unexpectedNull("typeName", "__typename", reader)
                }

                1 -> {
                    buyQuantity = buyQuantityAdapter.fromJson(reader)
                }

                2 -> {
                    availableDays = availableDaysAdapter.fromJson(reader)
                    if (availableDays == null) throw Util.unexpectedNull("availableDays", "availableDays", reader)
                }

                3 -> {
                    offerValue = offerValueAdapter.fromJson(reader)
                    if (offerValue == null) throw Util.unexpectedNull("offerValue", "offerValue", reader)
                }

                -1 -> {
                    // Keys not in options give -1, and both the name and its whole value, however
                    // nested, are skipped so the reader stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Presence checks run only here, after endObject, so an object lacking "offerValue" is
        // consumed fully before missingProperty is thrown.
        return GraphqlPercentOffParameters(
            typeName = typeName ?: throw Util.missingProperty("typeName", "__typename", reader),
            buyQuantity = buyQuantity,
            availableDays = availableDays ?: throw Util.missingProperty("availableDays", "availableDays", reader),
            offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlPercentOffParameters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        typeNameAdapter.toJson(writer, value.typeName)
        writer.name("buyQuantity")
        buyQuantityAdapter.toJson(writer, value.buyQuantity)
        writer.name("availableDays")
        availableDaysAdapter.toJson(writer, value.availableDays)
        writer.name("offerValue")
        offerValueAdapter.toJson(writer, value.offerValue)
        writer.endObject()
    }

    /**
     * Capacity 49 is the exact result length: 21 prefix characters, 27 for the class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(")
        append("GraphqlPercentOffParameters")
        append(')')
    }
}
