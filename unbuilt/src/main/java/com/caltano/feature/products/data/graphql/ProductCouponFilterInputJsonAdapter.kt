/*
 * Converts ProductCouponFilterInput to and from a JSON object with one required string key,
 * couponId. fromJson ignores other keys and throws for a missing or null couponId; toJson writes
 * that single key.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated-style Moshi [JsonAdapter] for [ProductCouponFilterInput].
 */
class ProductCouponFilterInputJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductCouponFilterInput>() {
    /**
     * Position 0 here maps to the couponId branch in fromJson; every other key takes the -1
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("couponId")

    private val couponIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "couponId")

    override fun fromJson(reader: JsonReader): ProductCouponFilterInput {
        var couponId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // unexpectedNull here covers an explicit null, which is separate from the
                // absent-key case handled after the loop.
                0 -> couponId = couponIdAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("couponId", "couponId", reader)
                -1 -> {
                    reader.skipName()
                    // Unknown keys are dropped along with their values, so the reader moves on to
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no couponId, such as {}, ends the loop normally and then fails here with
        // missingProperty.
        return ProductCouponFilterInput(couponId = couponId ?: throw Util.missingProperty("couponId", "couponId",
                reader))
    }

    override fun toJson(writer: JsonWriter, `value`: ProductCouponFilterInput?) {
        // Passing null throws; wrapping the adapter with nullSafe() allows null output.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("couponId")
        couponIdAdapter.toJson(writer, `value`.couponId)
        writer.endObject()
    }

    /**
     * 46 is 21 for the prefix, 24 for "ProductCouponFilterInput" and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ProductCouponFilterInput").append(')')
    }
}
