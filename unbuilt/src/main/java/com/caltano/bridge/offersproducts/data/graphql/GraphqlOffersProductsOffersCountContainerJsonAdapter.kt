/*
 * Reads and writes GraphqlOffersProductsOffersCountContainer with Moshi, where count and offers
 * must both be present and non-null. fromJson gathers them in nullable locals, then throws if
 * either never arrived; toJson writes count then offers.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.feature.offers.data.graphql.moshi.GraphqlOffer

@Suppress("DEPRECATION")
internal class GraphqlOffersProductsOffersCountContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlOffersProductsOffersCountContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count", "offers")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    private val offersAdapter: JsonAdapter<List<GraphqlOffer>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlOffer::class.java), emptySet(),
        "offers")

    override fun fromJson(reader: JsonReader): GraphqlOffersProductsOffersCountContainer {
        var count: Int? = null
        var offers: List<GraphqlOffer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A null from either nested adapter fails at once with unexpectedNull, naming the
                // key.
                0 -> count = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                    "count", reader)
                1 -> offers = this.offersAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("offers", "offers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws missingProperty here; for example, an object holding
        // only count fails on offers.
        return GraphqlOffersProductsOffersCountContainer(count ?: throw Util.missingProperty("count",
            "count", reader), offers ?: throw Util.missingProperty("offers", "offers", reader))
    }

    override fun toJson(writer: JsonWriter, value: GraphqlOffersProductsOffersCountContainer?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("count")
        this.intAdapter.toJson(writer, value.count)
        writer.name("offers")
        this.offersAdapter.toJson(writer, value.offers)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 63 equals 21 prefix characters, 41 for the class name and 1 closing
        // parenthesis.
        val sb =
            StringBuilder(63).append("GeneratedJsonAdapter(").append("GraphqlOffersProductsOffersCountContainer")
        sb.append(')')
        return sb.toString()
    }
}
