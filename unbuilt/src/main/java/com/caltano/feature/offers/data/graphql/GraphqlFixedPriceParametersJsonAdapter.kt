/*
 * Converts GraphqlFixedPriceParameters to and from a JSON object keyed __typename, buyQuantity,
 * availableDays and offerValue. fromJson walks the object once, routing each known key by its
 * index in options to a per-field adapter obtained from Moshi when the adapter is built. Three
 * fields are required and fail on a JSON null or on absence. buyQuantity may be null or missing.
 * toJson writes all four keys in the options order, buyQuantity included even when it is null.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlFixedPriceParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlFixedPriceParameters>() {
    /**
     * selectName returns the index of the matched name here, so branches 0 to 3 below must follow
     * this order.
     */
    private val options = JsonReader.Options.of(
        "__typename", "buyQuantity", "availableDays",
        "offerValue",
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(),
        "__typename",
    )
    /**
     * javaObjectType selects the boxed Integer adapter, which lets a JSON null through rather than
     * failing, matching the nullable field.
     */
    private val buyQuantityAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(),
        "buyQuantity",
    )
    /**
     * newParameterizedType builds List<String> at runtime so this adapter decodes a JSON array of
     * strings; an empty array gives an empty list.
     */
    private val availableDaysAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "availableDays",
    )
    private val offerValueAdapter = moshi.adapter<Int>(
        Int::class.java, emptySet(),
        "offerValue",
    )

    override fun fromJson(reader: JsonReader): GraphqlFixedPriceParameters {
        var __typename: String? = null
        var buyQuantity: Int? = null
        var availableDays: List<String>? = null
        var offerValue: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> __typename = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("__typename", "__typename", reader)
                // No null check here: an explicit null or an absent key both leave buyQuantity
                // null, and it is the one field not demanded at the end.
                1 -> buyQuantity = buyQuantityAdapter.fromJson(reader)
                2 -> availableDays = availableDaysAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("availableDays", "availableDays", reader)
                3 -> offerValue = offerValueAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("offerValue", "offerValue", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the reader would be left
                    // positioned on an unconsumed value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only after endObject is it known that a key was never present, so absence is checked
        // here rather than in the loop.
        return GraphqlFixedPriceParameters(
            __typename = __typename ?: throw Util.missingProperty("__typename", "__typename", reader),
            buyQuantity = buyQuantity,
            availableDays = availableDays ?: throw Util.missingProperty("availableDays", "availableDays", reader),
            offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader),
        )
    }

    override fun toJson(writer: JsonWriter, parameters: GraphqlFixedPriceParameters?) {
        if (parameters == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, parameters.__typename)
        writer.name("buyQuantity")
        buyQuantityAdapter.toJson(writer, parameters.buyQuantity)
        writer.name("availableDays")
        availableDaysAdapter.toJson(writer, parameters.availableDays)
        writer.name("offerValue")
        offerValueAdapter.toJson(writer, parameters.offerValue)
        writer.endObject()
    }

    /**
     * 49 is the exact length of the result: 21 for the prefix, 27 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("GraphqlFixedPriceParameters").append(')')
    }
}
