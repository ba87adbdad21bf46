/*
 * Reads and writes GraphqlMerchandizedProductsResponse JSON through Moshi, using a table of six
 * key names and delegate adapters built once from the Moshi instance. Parsing stores each
 * recognised value in a local and skips unknown keys. After the object closes, it builds the
 * result and enforces the two non-null hero fields. Fields of the same type share one delegate:
 * both hero ad lists use heroTopAdAdapter, and both string lists use stringListAdapter. Writing
 * emits the six keys in declaration order.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.feature.products.data.graphql.GraphqlProductResult
import com.caltano.framework.ads.data.graphql.GraphqlAdRefList
import df.GraphqlPreviewCategory
import java.util.Objects

/**
 * ADAPTER FOR [GraphqlMerchandizedProductsResponse] CLASS
 **/
class GraphqlMerchandizedProductsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlMerchandizedProductsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "heroTopAd",
        "heroBottomAd",
        "previewCategories",
        "browseSubcategories",
        "products",
        "navOptionsCategories"
    )
    /**
     * This single adapter serves both heroTopAd and heroBottomAd, because both are
     * GraphqlAdRefList.
     */
    private val heroTopAdAdapter: JsonAdapter<GraphqlAdRefList> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")
    private val previewCategoriesAdapter: JsonAdapter<List<GraphqlPreviewCategory>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, GraphqlPreviewCategory::class.java
        ), emptySet(), "previewCategories")
    /**
     * Shared by browseSubcategories and navOptionsCategories, which are both lists of strings.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, String::class.java
        ), emptySet(), "browseSubcategories")
    private val productsAdapter: JsonAdapter<GraphqlProductResult?> =
        moshi.adapter(GraphqlProductResult::class.java, emptySet(), "products")

    override fun toString(): String =
        "GeneratedJsonAdapter(${"GraphqlMerchandizedProductsResponse"})"

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedProductsResponse {
        // The hero locals are nullable even though the fields are not, so that a key absent from
        // the JSON can be detected after the loop.
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var previewCategories: List<GraphqlPreviewCategory>? = null
        var browseSubcategories: List<String>? = null
        var products: GraphqlProductResult? = null
        var navOptionsCategories: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the order in options: 0 heroTopAd, 1 heroBottomAd, 2
            // previewCategories, 3 browseSubcategories, 4 products, 5 navOptionsCategories, and -1
            // for any unlisted key.
            when (reader.selectName(options)) {
                // An explicit JSON null for a hero ad throws unexpectedNull immediately, naming
                // the field and the reader's current path.
                0 -> heroTopAd = heroTopAdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heroTopAd",
                    "heroTopAd", reader)
                1 -> heroBottomAd = heroTopAdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "heroBottomAd", "heroBottomAd", reader)
                // The optional fields accept a JSON null and keep it as null.
                2 -> previewCategories = previewCategoriesAdapter.fromJson(reader)
                3 -> browseSubcategories = stringListAdapter.fromJson(reader)
                4 -> products = productsAdapter.fromJson(reader)
                5 -> navOptionsCategories = stringListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A hero key that never appeared leaves its local null, and missingProperty throws. For
        // example, {"heroBottomAd": …, "products": …} fails on heroTopAd even though the other
        // keys parsed.
        return GraphqlMerchandizedProductsResponse(
            heroTopAd = heroTopAd ?: throw Util.missingProperty("heroTopAd", "heroTopAd", reader),
            heroBottomAd = heroBottomAd ?: throw Util.missingProperty("heroBottomAd", "heroBottomAd",
                reader),
            previewCategories = previewCategories,
            browseSubcategories = browseSubcategories,
            products = products,
            navOptionsCategories = navOptionsCategories
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlMerchandizedProductsResponse?
    ) {
        // A null value is rejected up front, so the value?. reads below always see an instance.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("heroTopAd")
        heroTopAdAdapter.toJson(writer, value?.heroTopAd)
        writer.name("heroBottomAd")
        // The same adapter writes the bottom ad as the top ad, matching how fromJson reads both.
        heroTopAdAdapter.toJson(writer, value?.heroBottomAd)
        writer.name("previewCategories")
        previewCategoriesAdapter.toJson(writer, value?.previewCategories)
        writer.name("browseSubcategories")
        stringListAdapter.toJson(writer, value?.browseSubcategories)
        writer.name("products")
        productsAdapter.toJson(writer, value?.products)
        writer.name("navOptionsCategories")
        stringListAdapter.toJson(writer, value?.navOptionsCategories)
        writer.endObject()
    }
}
