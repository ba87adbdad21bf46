/*
 * Maps GraphqlProductsTaxonomyNodePreview to and from a JSON object whose keys differ from the
 * Kotlin names: typename is "__typename", products is "items", prefixProducts is "prefixItems" and
 * taxonomyNodeId is "categoryId". fromJson fills one local per key and builds the object after
 * endObject. typename, ads and taxonomyNodeId are required and non-null, while the two product
 * lists may be absent or null. toJson writes all five keys in option order.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.caltano.framework.ads.data.graphql.moshi.GraphqlAdWithPlacement

public class GraphqlProductsTaxonomyNodePreviewJsonAdapter(moshi: Moshi) :
  JsonAdapter<GraphqlProductsTaxonomyNodePreview>() {
  /**
   * This order sets the selectName indexes used below: 0 "__typename", 1 "items", 2 "prefixItems",
   * 3 "ads", 4 "categoryId".
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("__typename", "items", "prefixItems", "ads", "categoryId")

  /**
   * One String adapter serves both typename and taxonomyNodeId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "typename")

  private val productsAdapter: JsonAdapter<List<GraphqlProductSummary>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlProductSummary::class.java),
      emptySet(), "products")

  private val prefixProductsAdapter: JsonAdapter<List<GraphqlPrefixProduct>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlPrefixProduct::class.java),
      emptySet(), "prefixProducts")

  private val adsAdapter: JsonAdapter<List<GraphqlAdWithPlacement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlAdWithPlacement::class.java),
      emptySet(), "ads")

  override fun fromJson(reader: JsonReader): GraphqlProductsTaxonomyNodePreview {
    var typename: String? = null
    var products: List<GraphqlProductSummary>? = null
    var prefixProducts: List<GraphqlPrefixProduct>? = null
    var ads: List<GraphqlAdWithPlacement>? = null
    var taxonomyNodeId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // __typename
          typename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typename",
              "__typename", reader)
        }
        // Both product lists accept null, so {"items": null} and a missing "items" both leave
        // products null.
        1 -> products = productsAdapter.fromJson(reader)
        2 -> prefixProducts = prefixProductsAdapter.fromJson(reader)
        3 -> {
          // ads
          ads = adsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads", "ads", reader)
        }
        // Both the Kotlin property name and the JSON key are passed to the error, since here they
        // differ: taxonomyNodeId against categoryId.
        4 -> {
          // categoryId
          taxonomyNodeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "taxonomyNodeId", "categoryId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"__typename":"T","ads":[],"categoryId":"c1"} gives a preview with both lists null.
    // Leaving out "ads" throws missingProperty here instead, whereas "ads": null would already
    // have thrown unexpectedNull in the loop.
    return GraphqlProductsTaxonomyNodePreview(
        typename = typename ?: throw Util.missingProperty("typename", "__typename", reader),
        products = products,
        prefixProducts = prefixProducts,
        ads = ads ?: throw Util.missingProperty("ads", "ads", reader),
        taxonomyNodeId = taxonomyNodeId ?: throw Util.missingProperty("taxonomyNodeId", "categoryId",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlProductsTaxonomyNodePreview?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    stringAdapter.toJson(writer, value_.typename)
    writer.name("items")
    // Null lists still go to their adapters, so what is written for them depends on the writer's
    // serializeNulls setting.
    productsAdapter.toJson(writer, value_.products)
    writer.name("prefixItems")
    prefixProductsAdapter.toJson(writer, value_.prefixProducts)
    writer.name("ads")
    adsAdapter.toJson(writer, value_.ads)
    writer.name("categoryId")
    stringAdapter.toJson(writer, value_.taxonomyNodeId)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(56) {
        append("GeneratedJsonAdapter").append('(').append("GraphqlProductsTaxonomyNodePreview")
            .append(')')
      }
}
