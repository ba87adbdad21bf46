/*
 * Converts between JSON objects and GraphqlBuyGetFixedDiscount values with Moshi. Reading walks
 * the object's keys once, in any order. Each key is matched against a fixed name list and its
 * value is handed to a per-field delegate adapter. The result is built only after the object
 * closes. Six fields are required, and activeThrough, percentOff and price may be null or absent.
 * Writing rejects a null value and emits all nine keys through the same delegates.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlBuyGetFixedDiscountJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlBuyGetFixedDiscount>() {
    /**
     * The position of each name here is the number that fromJson's when branches match on, so
     * adding, removing or reordering names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "__typename",
        "model",
        "type",
        "amountOff",
        "buyQuantity",
        "getQuantity",
        "activeThrough",
        "percentOff",
        "price",
    )
    /**
     * One String delegate serves __typename, model and type alike, and the third argument only
     * names the field for Moshi's messages.
     */
    private val typenameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "typename",
    )
    private val amountOffAdapter: JsonAdapter<GraphqlPriceMoney> = moshi.adapter(
        GraphqlPriceMoney::class.java,
        emptySet(),
        "amountOff",
    )
    /**
     * Shared by buyQuantity and getQuantity, even though its label names only buyQuantity.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "buyQuantity",
    )
    private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough> = moshi.adapter(
        GraphqlActiveThrough::class.java,
        emptySet(),
        "activeThrough",
    )
    private val percentOffAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "percentOff",
    )
    private val priceAdapter: JsonAdapter<GraphqlPriceMoney> = moshi.adapter(
        GraphqlPriceMoney::class.java,
        emptySet(),
        "price",
    )

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GraphqlBuyGetFixedDiscount").append(')')
    }

    /**
     * Each local starts as null, meaning the key has not been read yet. A repeated key simply
     * overwrites it, so the last occurrence wins: {"buyQuantity":2,"buyQuantity":3} yields 3.
     */
    override fun fromJson(reader: JsonReader): GraphqlBuyGetFixedDiscount {
        reader.beginObject()
        var typename: String? = null
        var model: String? = null
        var type: String? = null
        var amountOff: GraphqlPriceMoney? = null
        var buyQuantity: Int? = null
        var getQuantity: Int? = null
        var activeThrough: GraphqlActiveThrough? = null
        var percentOff: String? = null
        var price: GraphqlPriceMoney? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A required field that is present but JSON null fails here at once, and the error
                // names both the Kotlin property and the JSON key.
                0 -> typename = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "typename",
                    "__typename",
                    reader,
                )
                1 -> model = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "model",
                    "model",
                    reader,
                )

                2 -> type = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader,
                )

                3 -> amountOff = amountOffAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "amountOff",
                    "amountOff",
                    reader,
                )

                4 -> buyQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "buyQuantity",
                    "buyQuantity",
                    reader,
                )

                5 -> getQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "getQuantity",
                    "getQuantity",
                    reader,
                )

                // Optional fields take whatever the delegate returns, so an explicit null, or a
                // later null duplicate, leaves the field as null.
                6 -> activeThrough = activeThroughAdapter.fromJson(reader)
                7 -> percentOff = percentOffAdapter.fromJson(reader)
                8 -> price = priceAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A required local still null here means its key never appeared. The arguments are checked
        // in order, so an object missing both model and amountOff reports model.
        return GraphqlBuyGetFixedDiscount(
            typename = typename ?: throw Util.missingProperty("typename", "__typename", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            amountOff = amountOff ?: throw Util.missingProperty(
                "amountOff",
                "amountOff",
                reader,
            ),
            buyQuantity = buyQuantity ?: throw Util.missingProperty(
                "buyQuantity",
                "buyQuantity",
                reader,
            ),
            getQuantity = getQuantity ?: throw Util.missingProperty(
                "getQuantity",
                "getQuantity",
                reader,
            ),
            activeThrough = activeThrough,
            percentOff = percentOff,
            price = price,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GraphqlBuyGetFixedDiscount?,
    ) {
        // A null top-level value is refused, so callers who need null output must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Keys are written in this fixed order whatever order they were read in, and null
            // optional values are still passed to their delegates.
            writer.beginObject()
            writer.name("__typename")
            typenameAdapter.toJson(writer, value_.typename)
            writer.name("model")
            typenameAdapter.toJson(writer, value_.model)
            writer.name("type")
            typenameAdapter.toJson(writer, value_.type)
            writer.name("amountOff")
            amountOffAdapter.toJson(writer, value_.amountOff)
            writer.name("buyQuantity")
            intAdapter.toJson(writer, value_.buyQuantity)
            writer.name("getQuantity")
            intAdapter.toJson(writer, value_.getQuantity)
            writer.name("activeThrough")
            activeThroughAdapter.toJson(writer, value_.activeThrough)
            writer.name("percentOff")
            percentOffAdapter.toJson(writer, value_.percentOff)
            writer.name("price")
            priceAdapter.toJson(writer, value_.price)
            writer.endObject()
        }
    }
}
