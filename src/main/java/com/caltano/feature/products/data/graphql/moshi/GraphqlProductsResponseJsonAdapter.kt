/*
 * Reads and writes GraphqlProductsResponse as a JSON object holding one required key, products,
 * whose value goes through the adapter for GraphqlProductResult. Unknown keys are skipped on read,
 * and toJson writes the products key alone.
 */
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
    private val options = JsonReader.Options.of("products")

    private val productsAdapter = moshi.adapter<GraphqlProductResult?>(
        GraphqlProductResult::class.java,
        emptySet(),
        "products",
    )

    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun fromJson(reader: JsonReader): GraphqlProductsResponse {
        reader.beginObject()

        var productsValue: GraphqlProductResult? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once with unexpectedNull, while an absent
                // key is caught only after the loop by missingProperty, so the two cases give
                // different errors.
                0 -> productsValue = productsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("products", "products", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return GraphqlProductsResponse(
            products = productsValue ?: throw Util.missingProperty("products", "products", reader),
        )
    }

    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun toJson(writer: JsonWriter, value: GraphqlProductsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("products")
        productsAdapter.toJson(writer, value.products)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length: 21 for the prefix, 23 for the type name and one for the
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GraphqlProductsResponse").append(')')
    }
}
