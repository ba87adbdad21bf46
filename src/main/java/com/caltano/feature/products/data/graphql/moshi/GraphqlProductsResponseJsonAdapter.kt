package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [GraphqlProductsResponse].
 */
@Suppress("unused") // Used by Moshi
class GraphqlProductsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductsResponse>() {
    /**
     * The position of "products" is branch 0 in fromJson.
     */
    private val options = JsonReader.Options.of("products")

    private val productsAdapter = moshi.adapter<GraphqlProductResult?>(
        GraphqlProductResult::class.java,
        emptySet(),
        "products",
    )

    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader): GraphqlProductsResponse {
        reader.c()

        // products is required. An explicit null fails at once with unexpectedNull, while an
        // absent key fails after the object is read, with missingProperty.
        var productsValue: GraphqlProductResult? = null

        while (reader.l()) {
            when (reader.n0(options)) {
                0 -> productsValue = productsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("products", "products", reader)

                -1 -> {
                    reader.v0()
                    reader.B0()
                }
            }
        }

        reader.g()

        return GraphqlProductsResponse(
            products = productsValue ?: throw Util.missingProperty("products", "products", reader),
        )
    }

    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun toJson(writer: JsonWriter, value: GraphqlProductsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.f()
        writer.r("products")
        productsAdapter.toJson(writer, value.products)
        writer.n()
    }

    /**
     * 45 is the exact length: 21 for "GeneratedJsonAdapter(", 23 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GraphqlProductsResponse").append(')')
    }
}
