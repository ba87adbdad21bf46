/*
 * Reads and writes one page of product search results: a cookie string, an integer count, a list
 * of product summaries and an optional list of field facets. fromJson collects the values first
 * and validates them after the object closes, so cookie, count and products must all be present
 * and non-null, while fieldFacets may be missing or null. toJson writes the four keys in
 * declaration order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GraphqlProductResultJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cookie", "count", "products", "fieldFacets"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "cookie"
    )
    /**
     * Built from the primitive int class, so the JSON number must fit an Int, and a value such as
     * 3.5, or one larger than Int.MAX_VALUE, is rejected by the reader rather than truncated.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(), "count"
    )
    private val productsAdapter: JsonAdapter<List<GraphqlProductSummary>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlProductSummary::class.java
            ), emptySet(), "products"
        )

    /**
     * Declared as non-null, but fromJson stores its result in a nullable local without a check, so
     * a JSON null here yields a null fieldFacets.
     */
    private val fieldFacetsAdapter: JsonAdapter<List<GraphqlFieldFacet>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                GraphqlFieldFacet::class.java
            ), emptySet(), "fieldFacets"
        )

    override fun fromJson(reader: JsonReader): GraphqlProductResult {
        var cookie: String? = null
        // Boxed and nullable so that an absent count can be told apart from a real 0.
        var count: Int? = null
        var products: List<GraphqlProductSummary>? = null
        var fieldFacets: List<GraphqlFieldFacet>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cookie = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "cookie",
                    "cookie",
                    reader
                )

                // A JSON null for count fails here rather than defaulting to 0.
                1 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "count",
                    "count",
                    reader
                )

                2 -> products = productsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "products",
                    "products",
                    reader
                )

                // Absent and null both leave fieldFacets null, and nothing after endObject
                // requires it.
                3 -> fieldFacets = fieldFacetsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with cookie "c", count 0 and an empty products array decodes to
        // an empty page with fieldFacets null, while dropping count from that object throws a
        // missing-property exception.
        return GraphqlProductResult(
            cookie = cookie ?: throw Util.missingProperty(
                "cookie",
                "cookie",
                reader
            ),
            count = count ?: throw Util.missingProperty("count", "count", reader),
            products = products ?: throw Util.missingProperty(
                "products",
                "products",
                reader
            ),
            fieldFacets = fieldFacets
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlProductResult?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("cookie")
        stringAdapter.toJson(writer, value.cookie)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("products")
        productsAdapter.toJson(writer, value.products)
        writer.name("fieldFacets")
        // fieldFacets is written even when null, passed to its adapter as is.
        fieldFacetsAdapter.toJson(writer, value.fieldFacets)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlProductResult)"
}
