/*
 * Converts GraphqlMerchandizedProductCategoryData to and from JSON with Moshi, delegating each
 * field to a child adapter built once in the constructor. fromJson collects fields into nullable
 * locals in a single pass over the object, then rejects the result if either hero ad is missing.
 * toJson writes all seven names in a fixed order, mapping the two renamed id lists back to their
 * wire names. One adapter serves both hero ads and another serves both string id lists.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy

class GraphqlMerchandizedProductCategoryDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GraphqlMerchandizedProductCategoryData>() {

    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must stay in this same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "heroTopAd",
        "heroBottomAd",
        "previewCategories",
        "browseSubcategories",
        "products",
        "taxonomy",
        "navOptionsCategories",
    )
    /**
     * Shared by heroTopAd and heroBottomAd, since both have the same type.
     */
    private val adRefListAdapter: JsonAdapter<GraphqlAdRefList> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    private val previewCategoriesAdapter: JsonAdapter<List<GraphqlProductsTaxonomyNodePreview>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, GraphqlProductsTaxonomyNodePreview::class.java),
            emptySet(),
            "previewCategories",
        )

    /**
     * Shared by browseSubcategoryIds and navOptionsCategoryIds, which are both lists of strings.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "browseSubcategoryIds",
    )

    private val productResultAdapter: JsonAdapter<GraphqlProductResult?> =
        moshi.adapter(GraphqlProductResult::class.java, emptySet(), "products")

    private val taxonomyAdapter: JsonAdapter<GraphqlTaxonomy?> =
        moshi.adapter(GraphqlTaxonomy::class.java, emptySet(), "taxonomy")

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedProductCategoryData {
        // Every local starts as null and is set only when its key appears, so absent keys stay
        // null, and a repeated key keeps the last value read.
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var previewCategories: List<GraphqlProductsTaxonomyNodePreview>? = null
        var browseSubcategoryIds: List<String>? = null
        var products: GraphqlProductResult? = null
        var taxonomy: GraphqlTaxonomy? = null
        var navOptionsCategories: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a hero ad fails right away through unexpectedNull,
                // while an absent key is caught after the loop.
                0 -> heroTopAd = adRefListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("heroTopAd", "heroTopAd", reader)

                1 -> heroBottomAd = adRefListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("heroBottomAd", "heroBottomAd", reader)

                // The optional fields accept null or a missing key as they are, with no check.
                2 -> previewCategories = previewCategoriesAdapter.fromJson(reader)
                3 -> browseSubcategoryIds = stringListAdapter.fromJson(reader)
                4 -> products = productResultAdapter.fromJson(reader)
                5 -> taxonomy = taxonomyAdapter.fromJson(reader)
                6 -> navOptionsCategories = stringListAdapter.fromJson(reader)

                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // do not break decoding; for example,
                    // {"heroTopAd":…,"heroBottomAd":…,"browseSubcategories":["a","b"],"extra":1}
                    // yields browseSubcategoryIds = [a, b] and leaves the other optional fields
                    // null.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // heroTopAd is checked first, so when both hero ads are missing the error names only
        // heroTopAd.
        if (heroTopAd == null) {
            throw Util.missingProperty("heroTopAd", "heroTopAd", reader)
        } else if (heroBottomAd == null) {
            throw Util.missingProperty("heroBottomAd", "heroBottomAd", reader)
        }

        return GraphqlMerchandizedProductCategoryData(
            heroTopAd,
            heroBottomAd,
            previewCategories,
            browseSubcategoryIds,
            products,
            taxonomy,
            navOptionsCategories,
        )
    }

    /**
     * Writes every field under its wire name, so the names here must match those in options for a
     * round trip to work.
     */
    override fun toJson(writer: JsonWriter, value_: GraphqlMerchandizedProductCategoryData?) {
        // A null top-level value is rejected, so callers must wrap this adapter with nullSafe() to
        // write null.
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("heroTopAd")
        adRefListAdapter.toJson(writer, value_.heroTopAd)
        writer.name("heroBottomAd")
        adRefListAdapter.toJson(writer, value_.heroBottomAd)
        writer.name("previewCategories")
        previewCategoriesAdapter.toJson(writer, value_.previewCategories)
        writer.name("browseSubcategories")
        stringListAdapter.toJson(writer, value_.browseSubcategoryIds)
        writer.name("products")
        productResultAdapter.toJson(writer, value_.products)
        writer.name("taxonomy")
        taxonomyAdapter.toJson(writer, value_.taxonomy)
        writer.name("navOptionsCategories")
        stringListAdapter.toJson(writer, value_.navOptionsCategoryIds)
        writer.endObject()
    }

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(")
        append("GraphqlMerchandizedProductCategoryData")
        append(')')
    }
}
