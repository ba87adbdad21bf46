package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Converts GraphqlProductResult to and from JSON. Each of the three fields has its own adapter,
 * and all three are required. Reading collects the values in any key order and skips unknown keys.
 * It then throws missingProperty for the first field still unset, checked in the order cookie,
 * count, products. Writing emits the same three keys in that fixed order.
 */
class GraphqlProductResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlProductResult>() {
    /**
     * The indexes are cookie 0, count 1 and products 2, and the when branches in fromJson depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cookie", "count", "products")

    private val cookieAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cookie",
        )

    /**
     * Int::class.java is the primitive int class, which is why the local count in fromJson is
     * declared Int? so that an absent count can be tracked as null.
     */
    private val countAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "count",
        )

    /**
     * The element adapter for GraphqlProductSummary is resolved through the parameterized List
     * type, so each summary in the array goes through its own generated adapter.
     */
    private val productsAdapter: JsonAdapter<List<GraphqlProductSummary>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlProductSummary::class.java,
            ),
            emptySet(),
            "products",
        )

    /**
     * All three start null, meaning "not yet read"; they are checked only after endObject.
     */
    override fun fromJson(reader: JsonReader): GraphqlProductResult {
        var cookie: String? = null
        var count: Int? = null
        var products: List<GraphqlProductSummary>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cookie =
                        cookieAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "cookie",
                            "cookie",
                            reader,
                        )
                }
                1 -> {
                    // A count with a JSON null value is rejected here. A count that never appears,
                    // as in {"cookie":"c","products":[]}, is instead reported after the loop by
                    // missingProperty("count").
                    count =
                        countAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "count",
                            "count",
                            reader,
                        )
                }
                2 -> {
                    products =
                        productsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "products",
                            "products",
                            reader,
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run left to right, so with both cookie and products absent the error
        // names cookie.
        return GraphqlProductResult(
            cookie = cookie ?: throw Util.missingProperty("cookie", "cookie", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader),
            products =
                products ?: throw Util.missingProperty(
                    "products",
                    "products",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GraphqlProductResult?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cookie")
        cookieAdapter.toJson(writer, value_.cookie)
        writer.name("count")
        countAdapter.toJson(writer, value_.count)
        writer.name("products")
        productsAdapter.toJson(writer, value_.products)
        writer.endObject()
    }

    /**
     * The capacity of 42 is 21 for "GeneratedJsonAdapter(", 20 for "GraphqlProductResult" and 1
     * for ")".
     */
    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("GraphqlProductResult").append(')')
        }
}
