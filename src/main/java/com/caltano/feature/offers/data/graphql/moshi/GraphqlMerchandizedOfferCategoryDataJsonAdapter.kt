/*
 * Maps GraphqlMerchandizedOfferCategoryData to and from a JSON object with five keys. Three
 * delegate adapters serve them, and two of those are each shared by a pair of keys. fromJson reads
 * the keys in any order into nullable locals. It requires only the two hero ad keys, which must be
 * present and non-null, and it builds the result after the closing brace. toJson always writes the
 * JSON names, not the property names, in a fixed order.
 */
package com.caltano.feature.offers.data.graphql.moshi

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlMerchandizedOfferCategoryDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlMerchandizedOfferCategoryData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("heroTopAd", "heroBottomAd", "previewCategories", "browseSubcategories", "navOptionsCategories")

    /**
     * One adapter serves both heroTopAd and heroBottomAd, since both have the type
     * GraphqlAdRefList.
     */
    private val heroAdRefAdapter: JsonAdapter<GraphqlAdRefList> = moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    private val previewCategoriesAdapter: JsonAdapter<List<GraphqlOffersTaxonomyNodePreview>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            GraphqlOffersTaxonomyNodePreview::class.java
        ), emptySet(), "previewCategories"
    )

    /**
     * This adapter is shared by browseSubcategories and navOptionsCategories. Its nullable type
     * lets both lists be null.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "browseSubcategoryIds"
    )

    /**
     * The capacity of 58 is 21 for the prefix, 36 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("GraphqlMerchandizedOfferCategoryData").append(')')
    }

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedOfferCategoryData {
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var previewCategories: List<GraphqlOffersTaxonomyNodePreview>? = null
        var browseSubcategoryIds: List<String>? = null
        var navOptionsCategories: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so 3 and 4 are the JSON keys
            // browseSubcategories and navOptionsCategories. Unlisted keys give -1 and are skipped.
            when (reader.selectName(options)) {
                0 -> heroTopAd = this.heroAdRefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heroTopAd", "heroTopAd", reader)
                1 -> heroBottomAd = this.heroAdRefAdapter.fromJson(reader) ?: throw Util.unexpectedNull("heroBottomAd", "heroBottomAd", reader)
                // None of the three list keys is checked, so null or an absent key leaves the
                // property null.
                2 -> previewCategories = this.previewCategoriesAdapter.fromJson(reader)
                3 -> browseSubcategoryIds = this.stringListAdapter.fromJson(reader)
                4 -> navOptionsCategories = this.stringListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the hero ads are checked for presence, and only after the object is closed. An
        // object missing heroBottomAd is read fully and then fails.
        return GraphqlMerchandizedOfferCategoryData(
            heroTopAd = heroTopAd ?: throw Util.missingProperty("heroTopAd", "heroTopAd", reader),
            heroBottomAd = heroBottomAd ?: throw Util.missingProperty("heroBottomAd", "heroBottomAd", reader),
            previewCategories = previewCategories,
            browseSubcategoryIds = browseSubcategoryIds,
            navOptionsCategoryIds = navOptionsCategories
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GraphqlMerchandizedOfferCategoryData?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null lists are still passed to their adapters, so they are written as JSON nulls, which
        // the writer omits unless it serializes nulls.
        writer.beginObject()
        writer.name("heroTopAd")
        this.heroAdRefAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        this.heroAdRefAdapter.toJson(writer, value.heroBottomAd)
        writer.name("previewCategories")
        this.previewCategoriesAdapter.toJson(writer, value.previewCategories)
        writer.name("browseSubcategories")
        this.stringListAdapter.toJson(writer, value.browseSubcategoryIds)
        writer.name("navOptionsCategories")
        this.stringListAdapter.toJson(writer, value.navOptionsCategoryIds)
        writer.endObject()
    }
}
