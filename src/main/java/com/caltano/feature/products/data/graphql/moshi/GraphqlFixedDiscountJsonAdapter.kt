/*
 * Converts a GraphqlFixedDiscount to and from a JSON object with nine known keys. "__typename",
 * "model", "type" and "amountOff" are required, and the other five may be null or missing.
 * fromJson reads keys in any order into local nullable variables and skips unknown keys. It
 * rejects an explicit null on a required key while reading, and rejects a missing required key
 * after the object closes, then builds the data class. toJson writes all nine keys in a fixed
 * order, and nested objects go through adapters obtained from the Moshi instance.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlFixedDiscountJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlFixedDiscount>() {
    /**
     * The index of each name is the value selectName returns and must match the when branches 0
     * through 8 in fromJson.
     */
    private val options = JsonReader.Options.of(
        "__typename", "model", "type", "amountOff", "activeThrough", "buyQuantity", "getQuantity",
        "percentOff", "price"
    )
    /**
     * A single String adapter is shared by "__typename", "model" and "type". Only the first of
     * these names is passed as the adapter's field name.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "typename")
    private val amountOffAdapter = moshi.adapter<GraphqlPriceMoney>(
        GraphqlPriceMoney::class.java, emptySet(), "amountOff"
    )
    private val activeThroughAdapter = moshi.adapter<GraphqlActiveThrough?>(
        GraphqlActiveThrough::class.java, emptySet(), "activeThrough"
    )
    /**
     * Int::class.javaObjectType requests the boxed Integer type, so JSON null can be read for
     * buyQuantity and getQuantity. Both keys share this one adapter.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "buyQuantity")
    private val percentOffAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "percentOff")
    private val priceAdapter = moshi.adapter<GraphqlPriceMoney?>(GraphqlPriceMoney::class.java, emptySet(), "price")

    override fun fromJson(reader: JsonReader): GraphqlFixedDiscount {
        reader.beginObject()
        var typename: String? = null
        var model: String? = null
        var type: String? = null
        var amountOff: GraphqlPriceMoney? = null
        var activeThrough: GraphqlActiveThrough? = null
        var buyQuantity: Int? = null
        var getQuantity: Int? = null
        var percentOff: String? = null
        var price: GraphqlPriceMoney? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    typename = stringAdapter.fromJson(reader)
                    if (typename == null) {
                        // "typename" is the Kotlin property, while "__typename" is the JSON key
                        // reported in the error.
                        throw Util.unexpectedNull("typename", "__typename", reader)
                    }
                }

                1 -> {
                    model = stringAdapter.fromJson(reader)
                    if (model == null) {
                        throw Util.unexpectedNull("model", "model", reader)
                    }
                }

                2 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                3 -> {
                    amountOff = amountOffAdapter.fromJson(reader)
                    if (amountOff == null) {
                        throw Util.unexpectedNull("amountOff", "amountOff", reader)
                    }
                }

                // Optional keys are stored with no null check, so an explicit null and an absent
                // key both leave the property null. For any key, a repeated value overwrites the
                // earlier one.
                4 -> activeThrough = activeThroughAdapter.fromJson(reader)
                5 -> buyQuantity = nullableIntAdapter.fromJson(reader)
                6 -> getQuantity = nullableIntAdapter.fromJson(reader)
                7 -> percentOff = percentOffAdapter.fromJson(reader)
                8 -> price = priceAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required keys are checked for absence only here, after endObject. For example, input
        // with only "model" and "type" fails at "typename" first, because the checks run in this
        // order.
        if (typename == null) {
            throw Util.missingProperty("typename", "__typename", reader)
        }
        if (model == null) {
            throw Util.missingProperty("model", "model", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (amountOff == null) {
            throw Util.missingProperty("amountOff", "amountOff", reader)
        }
        return GraphqlFixedDiscount(
            typename = typename,
            model = model,
            type = type,
            amountOff = amountOff,
            activeThrough = activeThrough,
            buyQuantity = buyQuantity,
            getQuantity = getQuantity,
            percentOff = percentOff,
            price = price
        )
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlFixedDiscount?) {
        // A null value is rejected. Writing a null GraphqlFixedDiscount requires the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value_.typename)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("amountOff")
        amountOffAdapter.toJson(writer, value_.amountOff)
        // Nullable properties are handed to their adapters as they are, with no null check in this
        // method.
        writer.name("activeThrough")
        activeThroughAdapter.toJson(writer, value_.activeThrough)
        writer.name("buyQuantity")
        nullableIntAdapter.toJson(writer, value_.buyQuantity)
        writer.name("getQuantity")
        nullableIntAdapter.toJson(writer, value_.getQuantity)
        writer.name("percentOff")
        percentOffAdapter.toJson(writer, value_.percentOff)
        writer.name("price")
        priceAdapter.toJson(writer, value_.price)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(")
            append("GraphqlFixedDiscount")
            append(')')
        }
}
