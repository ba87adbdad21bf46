/*
 * Converts GraphqlMerchandizedProductCategoryData to and from JSON with Moshi. fromJson reads keys
 * in any order into nullable locals indexed by options, then builds the data class. Only heroTopAd
 * and heroBottomAd are required; the other five fields accept a JSON null or an absent key. toJson
 * writes all seven keys under their JSON names in a fixed order. Five delegate adapters are
 * fetched from Moshi at construction, and two of them are shared between fields.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdRefList
import com.caltano.framework.taxonomy.data.graphql.moshi.GraphqlTaxonomy
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/*
==============
=  GENERATED =
==============
*/
internal class GraphqlMerchandizedProductCategoryDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlMerchandizedProductCategoryData>() {
  /**
   * The position of each key here is its when-case in fromJson. The keys are JSON names, so
   * browseSubcategories and navOptionsCategories appear rather than the property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("heroTopAd", "heroBottomAd",
      "previewCategories", "browseSubcategories", "products", "taxonomy", "navOptionsCategories")

  private val graphqlAdRefListAdapter: JsonAdapter<GraphqlAdRefList> =
      moshi.adapter(GraphqlAdRefList::class.java, emptySet(), "heroTopAd")

  private val nullableListOfGraphqlProductsTaxonomyNodePreviewAdapter:
      JsonAdapter<List<GraphqlProductsTaxonomyNodePreview>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GraphqlProductsTaxonomyNodePreview::class.java), emptySet(), "previewCategories")

  /**
   * Serves both browseSubcategoryIds and navOptionsCategoryIds; the name argument matches only the
   * first of them.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "browseSubcategoryIds")

  private val nullableGraphqlProductResultAdapter: JsonAdapter<GraphqlProductResult?> =
      moshi.adapter(GraphqlProductResult::class.java, emptySet(), "products")

  private val nullableGraphqlTaxonomyAdapter: JsonAdapter<GraphqlTaxonomy?> =
      moshi.adapter(GraphqlTaxonomy::class.java, emptySet(), "taxonomy")

  override fun fromJson(reader: JsonReader): GraphqlMerchandizedProductCategoryData {
    var heroTopAd: GraphqlAdRefList? = null
    var heroBottomAd: GraphqlAdRefList? = null
    var previewCategories: List<GraphqlProductsTaxonomyNodePreview>? = null
    var browseSubcategoryIds: List<String>? = null
    var products: GraphqlProductResult? = null
    var taxonomy: GraphqlTaxonomy? = null
    var navOptionsCategoryIds: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The hero ad lists are the only required fields. A JSON null throws unexpectedNull here,
        // and an absent key throws missingProperty after the loop.
        0 -> heroTopAd = graphqlAdRefListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("heroTopAd", "heroTopAd", reader)
        1 -> heroBottomAd = graphqlAdRefListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("heroBottomAd", "heroBottomAd", reader)
        // Optional fields take whatever the adapter returns, so a JSON null and a missing key both
        // leave the property null.
        2 -> previewCategories =
            nullableListOfGraphqlProductsTaxonomyNodePreviewAdapter.fromJson(reader)
        3 -> browseSubcategoryIds = nullableListOfStringAdapter.fromJson(reader)
        4 -> products = nullableGraphqlProductResultAdapter.fromJson(reader)
        5 -> taxonomy = nullableGraphqlTaxonomyAdapter.fromJson(reader)
        6 -> navOptionsCategoryIds = nullableListOfStringAdapter.fromJson(reader)
        -1 -> reader.skipName().also { reader.skipValue() }
      }
    }
    reader.endObject()
    // Example: an object with only heroTopAd and heroBottomAd yields a value whose five other
    // fields are null. An empty object throws for heroTopAd, since its check runs first.
    return GraphqlMerchandizedProductCategoryData(
        heroTopAd = heroTopAd ?: throw Util.missingProperty("heroTopAd", "heroTopAd", reader),
        heroBottomAd = heroBottomAd ?: throw Util.missingProperty("heroBottomAd", "heroBottomAd",
            reader),
        previewCategories = previewCategories,
        browseSubcategoryIds = browseSubcategoryIds,
        products = products,
        taxonomy = taxonomy,
        navOptionsCategoryIds = navOptionsCategoryIds
    )
  }

  /**
   * Properties are mapped back to their JSON keys, for example browseSubcategoryIds is written as
   * browseSubcategories, so fromJson reads the output back into the same fields.
   */
  override fun toJson(writer: JsonWriter, value_: GraphqlMerchandizedProductCategoryData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("heroTopAd")
    graphqlAdRefListAdapter.toJson(writer, value_.heroTopAd)
    writer.name("heroBottomAd")
    graphqlAdRefListAdapter.toJson(writer, value_.heroBottomAd)
    writer.name("previewCategories")
    nullableListOfGraphqlProductsTaxonomyNodePreviewAdapter.toJson(writer, value_.previewCategories)
    writer.name("browseSubcategories")
    nullableListOfStringAdapter.toJson(writer, value_.browseSubcategoryIds)
    writer.name("products")
    nullableGraphqlProductResultAdapter.toJson(writer, value_.products)
    writer.name("taxonomy")
    nullableGraphqlTaxonomyAdapter.toJson(writer, value_.taxonomy)
    writer.name("navOptionsCategories")
    nullableListOfStringAdapter.toJson(writer, value_.navOptionsCategoryIds)
    writer.endObject()
  }

  /**
   * Capacity 60 equals the length of the finished string: 21 prefix characters, 38 of type name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("GraphqlMerchandizedProductCategoryData")
          .append(')')
      }
}
