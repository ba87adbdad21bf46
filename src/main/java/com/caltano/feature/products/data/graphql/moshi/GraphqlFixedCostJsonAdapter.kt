/*
 * Converts a GraphqlFixedCost to and from a JSON object with exactly two required keys,
 * "purchaseQuantity" and "totalCost". fromJson accepts the keys in any order and skips unknown
 * ones. It throws if either key holds null or is absent. toJson always writes both keys in a fixed
 * order, and the nested money value is delegated to the adapter that the Moshi instance supplies.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlFixedCostJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlFixedCost>() {
    /**
     * The position of each name here is the index that selectName returns, so "purchaseQuantity"
     * must stay at 0 and "totalCost" at 1 to match the when branches below.
     */
    private val options = JsonReader.Options.of("purchaseQuantity", "totalCost")
    private val purchaseQuantityAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "purchaseQuantity"
    )
    private val totalCostAdapter = moshi.adapter<GraphqlPriceMoney>(
        GraphqlPriceMoney::class.java, emptySet(), "totalCost"
    )

    override fun fromJson(reader: JsonReader): GraphqlFixedCost {
        reader.beginObject()
        var purchaseQuantity: String? = null
        var totalCost: GraphqlPriceMoney? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options. That key's name and value are both
            // skipped so the reader lands on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If a key repeats, the later value overwrites the earlier one.
                    purchaseQuantity = purchaseQuantityAdapter.fromJson(reader)
                    if (purchaseQuantity == null) {
                        throw Util.unexpectedNull("purchaseQuantity", "purchaseQuantity", reader)
                    }
                }

                1 -> {
                    totalCost = totalCostAdapter.fromJson(reader)
                    if (totalCost == null) {
                        throw Util.unexpectedNull("totalCost", "totalCost", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Absence is only detectable once the whole object has been read, which is why these
        // checks come after endObject rather than inside the loop.
        if (purchaseQuantity == null) {
            throw Util.missingProperty("purchaseQuantity", "purchaseQuantity", reader)
        }
        if (totalCost == null) {
            throw Util.missingProperty("totalCost", "totalCost", reader)
        }
        return GraphqlFixedCost(purchaseQuantity, totalCost)
    }

    override fun toJson(writer: JsonWriter, value_: GraphqlFixedCost?) {
        // A null value is rejected outright, so callers that need to write null must use the
        // nullSafe wrapper as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("purchaseQuantity")
        purchaseQuantityAdapter.toJson(writer, value_.purchaseQuantity)
        writer.name("totalCost")
        totalCostAdapter.toJson(writer, value_.totalCost)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(")
            append("GraphqlFixedCost")
            append(')')
        }
}
