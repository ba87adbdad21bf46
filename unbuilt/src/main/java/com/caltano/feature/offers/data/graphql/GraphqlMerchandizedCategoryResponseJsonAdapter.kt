/*
 * Converts the category payload found under "data" between JSON and
 * GraphqlMerchandizedCategoryResponse. All four fields are required, and fromJson enforces this
 * twice. A key present with a JSON null throws at once. A key that never appears throws only after
 * the object is closed. A returned object therefore always has every field set. One
 * GraphqlAdRefList adapter serves both hero slots, and toJson writes the four keys in declaration
 * order.
 */
package com.caltano.feature.offers.data.graphql

import categories.GraphqlPreviewCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.GraphqlAdRefList

class GraphqlMerchandizedCategoryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlMerchandizedCategoryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "heroTopAd",
        "heroBottomAd",
        "previewCategories",
        "browseSubcategories"
    )

    /**
     * Both heroTopAd and heroBottomAd share this adapter because they have the same type.
     */
    private val heroAdAdapter: JsonAdapter<GraphqlAdRefList> =
        moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

    private val previewCategoriesAdapter: JsonAdapter<List<GraphqlPreviewCategory>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, GraphqlPreviewCategory::class.java),
            emptySet(),
            "previewCategories"
        )

    private val browseSubcategoriesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "browseSubcategories"
        )

    override fun toString(): String = "GeneratedJsonAdapter(GraphqlMerchandizedCategoryResponse)"

    override fun fromJson(reader: JsonReader): GraphqlMerchandizedCategoryResponse {
        var heroTopAd: GraphqlAdRefList? = null
        var heroBottomAd: GraphqlAdRefList? = null
        var previewCategories: List<GraphqlPreviewCategory>? = null
        var browseSubcategories: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of names in options, so reordering that list without
            // the branches would put values into the wrong fields.
            when (reader.selectName(options)) {
                0 -> {
                    val _value: GraphqlAdRefList? = heroAdAdapter.fromJson(reader)
                    if (_value == null) {
                        // Util.unexpectedNull builds a JsonDataException that carries the reader's
                        // current path. The property name and the JSON name are the same here.
                        throw Util.unexpectedNull("heroTopAd", "heroTopAd", reader)
                    } else {
                        heroTopAd = _value
                    }
                }

                1 -> {
                    val _value: GraphqlAdRefList? = heroAdAdapter.fromJson(reader)
                    if (_value == null) {
                        throw Util.unexpectedNull("heroBottomAd", "heroBottomAd", reader)
                    } else {
                        heroBottomAd = _value
                    }
                }

                2 -> {
                    val _value: List<GraphqlPreviewCategory>? = previewCategoriesAdapter.fromJson(reader)
                    if (_value == null) {
                        throw Util.unexpectedNull("previewCategories", "previewCategories", reader)
                    } else {
                        previewCategories = _value
                    }
                }

                3 -> {
                    // An empty array such as "browseSubcategories": [] gives an empty list and is
                    // accepted. Only null is rejected.
                    val _value: List<String>? = browseSubcategoriesAdapter.fromJson(reader)
                    if (_value == null) {
                        throw Util.unexpectedNull("browseSubcategories", "browseSubcategories", reader)
                    } else {
                        browseSubcategories = _value
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked only here, after endObject, and in argument order. An object
        // holding only heroTopAd fails on heroBottomAd, the first missing field.
        return GraphqlMerchandizedCategoryResponse(
            heroTopAd = heroTopAd ?: throw Util.missingProperty("heroTopAd", "heroTopAd", reader),
            heroBottomAd = heroBottomAd ?: throw Util.missingProperty("heroBottomAd", "heroBottomAd", reader),
            previewCategories = previewCategories
                ?: throw Util.missingProperty("previewCategories", "previewCategories", reader),
            browseSubcategories = browseSubcategories
                ?: throw Util.missingProperty("browseSubcategories", "browseSubcategories", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GraphqlMerchandizedCategoryResponse?) {
        if (value == null) {
            // Callers that may pass null must use nullSafe() on this adapter instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heroTopAd")
        heroAdAdapter.toJson(writer, value.heroTopAd)
        writer.name("heroBottomAd")
        // The top and bottom hero values go through the same adapter.
        heroAdAdapter.toJson(writer, value.heroBottomAd)
        writer.name("previewCategories")
        previewCategoriesAdapter.toJson(writer, value.previewCategories)
        writer.name("browseSubcategories")
        browseSubcategoriesAdapter.toJson(writer, value.browseSubcategories)
        writer.endObject()
    }
}
