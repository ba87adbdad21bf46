/*
 * Maps a JSON object with the keys __typename, items, prefixItems, ads and categoryId onto
 * GraphqlProductsTaxonomyNodePreview, where items becomes products, prefixItems becomes
 * prefixProducts and categoryId becomes taxonomyNodeId. fromJson collects each field into a local
 * variable while scanning keys, then builds the object once the whole JSON object is consumed.
 * toJson writes the five keys back under their JSON names in the same order. The typename, ads and
 * category id are required, while both product lists may be absent or null. The computed
 * allProducts list is neither read nor written.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement

/**
 * JSON adapter for [GraphqlProductsTaxonomyNodePreview].
 */
@Suppress("unused") // Used by Moshi
class GraphqlProductsTaxonomyNodePreviewJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductsTaxonomyNodePreview>() {
    /**
     * Indices 0 to 4 here match the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("__typename", "items", "prefixItems", "ads", "categoryId")

    /**
     * One adapter serves both __typename and categoryId, since both are plain strings.
     */
    private val stringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "typename",
    )

    private val productsAdapter = moshi.adapter<List<GraphqlProductSummary>?>(
        Types.newParameterizedType(List::class.java, GraphqlProductSummary::class.java),
        emptySet(),
        "products",
    )

    private val prefixProductsAdapter = moshi.adapter<List<GraphqlPrefixProduct>?>(
        Types.newParameterizedType(List::class.java, GraphqlPrefixProduct::class.java),
        emptySet(),
        "prefixProducts",
    )

    private val adsAdapter = moshi.adapter<List<GraphqlAdWithPlacement>?>(
        Types.newParameterizedType(List::class.java, GraphqlAdWithPlacement::class.java),
        emptySet(),
        "ads",
    )

    override fun fromJson(reader: JsonReader): GraphqlProductsTaxonomyNodePreview {
        reader.beginObject()

        var typeNameValue: String? = null
        var productsValue: List<GraphqlProductSummary>? = null
        var prefixProductsValue: List<GraphqlPrefixProduct>? = null
        var adsValue: List<GraphqlAdWithPlacement>? = null
        var taxonomyNodeIdValue: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeNameValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("typename", "__typename", reader)
                // There is no null check here: a JSON null or a missing items key leaves products
                // null, which the data class allows.
                1 -> productsValue = productsAdapter.fromJson(reader)
                2 -> prefixProductsValue = prefixProductsAdapter.fromJson(reader)
                3 -> adsValue = adsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ads", "ads", reader)
                // The error helpers take the Kotlin property name first and the JSON key second,
                // which is why this branch reports taxonomyNodeId and categoryId.
                4 -> taxonomyNodeIdValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("taxonomyNodeId", "categoryId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // For example, an object with __typename and categoryId but no ads key gets through the
        // loop and fails here with missingProperty for ads.
        return GraphqlProductsTaxonomyNodePreview(
            typename = typeNameValue ?: throw Util.missingProperty("typename", "__typename", reader),
            products = productsValue,
            prefixProducts = prefixProductsValue,
            ads = adsValue ?: throw Util.missingProperty("ads", "ads", reader),
            taxonomyNodeId = taxonomyNodeIdValue ?: throw Util.missingProperty("taxonomyNodeId", "categoryId", reader),
        )
    }

    @Suppress("ReplaceNotNullAssertionWithElvisReturn")
    override fun toJson(writer: JsonWriter, value: GraphqlProductsTaxonomyNodePreview?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("__typename")
        stringAdapter.toJson(writer, value.typename)
        writer.name("items")
        productsAdapter.toJson(writer, value.products)
        writer.name("prefixItems")
        prefixProductsAdapter.toJson(writer, value.prefixProducts)
        writer.name("ads")
        adsAdapter.toJson(writer, value.ads)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value.taxonomyNodeId)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("GraphqlProductsTaxonomyNodePreview").append(')')
    }
}
