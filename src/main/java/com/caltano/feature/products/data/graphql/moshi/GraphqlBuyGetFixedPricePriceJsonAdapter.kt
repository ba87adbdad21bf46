/*
 * Reads and writes GraphqlBuyGetFixedPricePrice objects with Moshi, mirroring that data class's
 * constructor. fromJson scans keys in any order and routes each known key, by its index in
 * options, to a delegate adapter. It builds the instance after endObject and fails when any of the
 * six required fields is null or missing. Here price is required, while activeThrough, amountOff
 * and percentOff are optional. toJson writes the nine keys in the data class's declaration order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlBuyGetFixedPricePriceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlBuyGetFixedPricePrice>() {
    /**
     * Indices 0 to 8 here are what fromJson's branches match on. Price sits at index 5 in this
     * list, so branch numbers cannot be copied from the discount adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "__typename",
        "model",
        "type",
        "buyQuantity",
        "getQuantity",
        "price",
        "activeThrough",
        "amountOff",
        "percentOff",
    )
    /**
     * Reused for __typename, model and type, all of which must be non-null strings.
     */
    private val typenameAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "typename",
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "buyQuantity",
    )
    private val priceAdapter: JsonAdapter<GraphqlPriceMoney> = moshi.adapter(
        GraphqlPriceMoney::class.java,
        emptySet(),
        "price",
    )
    private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough> = moshi.adapter(
        GraphqlActiveThrough::class.java,
        emptySet(),
        "activeThrough",
    )
    /**
     * Delivers the same type as priceAdapter. Whether the field may be null is decided only in
     * fromJson.
     */
    private val amountOffAdapter: JsonAdapter<GraphqlPriceMoney> = moshi.adapter(
        GraphqlPriceMoney::class.java,
        emptySet(),
        "amountOff",
    )
    private val percentOffAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "percentOff",
    )

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("GraphqlBuyGetFixedPricePrice").append(')')
    }

    /**
     * A repeated key overrides the earlier value. {"price":{…},"price":null} throws at the second
     * key, not at the end.
     */
    override fun fromJson(reader: JsonReader): GraphqlBuyGetFixedPricePrice {
        reader.beginObject()
        var typename: String? = null
        var model: String? = null
        var type: String? = null
        var buyQuantity: Int? = null
        var getQuantity: Int? = null
        var price: GraphqlPriceMoney? = null
        var activeThrough: GraphqlActiveThrough? = null
        var amountOff: GraphqlPriceMoney? = null
        var percentOff: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names, such as a field the server adds, are skipped with their value
                    // so the parse continues.
                    reader.skipName()
                    reader.skipValue()
                }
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

                3 -> buyQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "buyQuantity",
                    "buyQuantity",
                    reader,
                )

                4 -> getQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "getQuantity",
                    "getQuantity",
                    reader,
                )

                // Unlike amountOff, price must be a non-null object, and a null here throws
                // unexpectedNull immediately.
                5 -> price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "price",
                    "price",
                    reader,
                )

                // These three accept JSON null and absence alike, and both give null in the
                // result.
                6 -> activeThrough = activeThroughAdapter.fromJson(reader)
                7 -> amountOff = amountOffAdapter.fromJson(reader)
                8 -> percentOff = percentOffAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required arguments are checked in list order, so an object missing both model and price
        // reports model first.
        return GraphqlBuyGetFixedPricePrice(
            typename = typename ?: throw Util.missingProperty("typename", "__typename", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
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
            price = price ?: throw Util.missingProperty("price", "price", reader),
            activeThrough = activeThrough,
            amountOff = amountOff,
            percentOff = percentOff,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        price: GraphqlBuyGetFixedPricePrice?,
    ) {
        // The parameter named price holds the whole value, not its price field. A null is refused,
        // so wrap with nullSafe() for nullable output.
        if (price == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // All nine keys are written, and null optional fields are passed to their delegates,
            // which decide how a null is written.
            writer.beginObject()
            writer.name("__typename")
            typenameAdapter.toJson(writer, price.typename)
            writer.name("model")
            typenameAdapter.toJson(writer, price.model)
            writer.name("type")
            typenameAdapter.toJson(writer, price.type)
            writer.name("buyQuantity")
            intAdapter.toJson(writer, price.buyQuantity)
            writer.name("getQuantity")
            intAdapter.toJson(writer, price.getQuantity)
            writer.name("price")
            priceAdapter.toJson(writer, price.price)
            writer.name("activeThrough")
            activeThroughAdapter.toJson(writer, price.activeThrough)
            writer.name("amountOff")
            amountOffAdapter.toJson(writer, price.amountOff)
            writer.name("percentOff")
            percentOffAdapter.toJson(writer, price.percentOff)
            writer.endObject()
        }
    }
}
