/*
 * Converts ProductMatchInput to and from a JSON object of five optional filters. Each filter is
 * handed to the adapter Moshi supplies for its type: lists of filter inputs for categories,
 * coupons and productIds, and single objects for mixAndMatch and search. No field is required, so
 * a missing key and an explicit null both give null, and an empty object yields an input with
 * every filter null.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductMatchInputJsonAdapter(moshi: Moshi) : JsonAdapter<ProductMatchInput>() {
  /**
   * Positions here are the indexes the when branches in fromJson test, so the two must change
   * together.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("categories", "coupons", "mixAndMatch", "productIds", "search")

  /**
   * newParameterizedType builds the List<ProductCategoryFilterInput> type so Moshi returns a list
   * adapter that converts each element with that class's own adapter.
   */
  private val nullableListOfProductCategoryFilterInputAdapter:
      JsonAdapter<List<ProductCategoryFilterInput>?> =
      moshi.adapter<List<ProductCategoryFilterInput>?>(Types.newParameterizedType(List::class.java,
      ProductCategoryFilterInput::class.java), emptySet(), "categories")

  private val nullableListOfProductCouponFilterInputAdapter:
      JsonAdapter<List<ProductCouponFilterInput>?> =
      moshi.adapter<List<ProductCouponFilterInput>?>(Types.newParameterizedType(List::class.java,
      ProductCouponFilterInput::class.java), emptySet(), "coupons")

  /**
   * A single nested object, not a list, so its JSON value is expected to be an object or null.
   */
  private val nullableMixAndMatchFilterInputAdapter: JsonAdapter<MixAndMatchFilterInput?> =
      moshi.adapter<MixAndMatchFilterInput?>(MixAndMatchFilterInput::class.java, emptySet(),
      "mixAndMatch")

  private val nullableListOfProductIdFilterInputAdapter:
      JsonAdapter<List<ProductIdFilterInput>?> =
      moshi.adapter<List<ProductIdFilterInput>?>(Types.newParameterizedType(List::class.java,
      ProductIdFilterInput::class.java), emptySet(), "productIds")

  private val nullableKeywordSearchFilterInputAdapter: JsonAdapter<KeywordSearchFilterInput?> =
      moshi.adapter<KeywordSearchFilterInput?>(KeywordSearchFilterInput::class.java, emptySet(),
      "search")

  override fun fromJson(reader: JsonReader): ProductMatchInput {
    var categories: List<ProductCategoryFilterInput>? = null
    var coupons: List<ProductCouponFilterInput>? = null
    var mixAndMatch: MixAndMatchFilterInput? = null
    var productIds: List<ProductIdFilterInput>? = null
    var search: KeywordSearchFilterInput? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Every branch accepts null, so unlike required fields nothing here throws for a null value;
      // a nested adapter can still fail on malformed content inside a filter.
      when (reader.selectName(options)) {
        0 -> categories = nullableListOfProductCategoryFilterInputAdapter.fromJson(reader)
        1 -> coupons = nullableListOfProductCouponFilterInputAdapter.fromJson(reader)
        2 -> mixAndMatch = nullableMixAndMatchFilterInputAdapter.fromJson(reader)
        3 -> productIds = nullableListOfProductIdFilterInputAdapter.fromJson(reader)
        4 -> search = nullableKeywordSearchFilterInputAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five arguments are passed explicitly, so the constructor defaults for coupons and
    // productIds never apply; an absent key already gives null here.
    return ProductMatchInput(
        categories = categories,
        coupons = coupons,
        mixAndMatch = mixAndMatch,
        productIds = productIds,
        search = search
    )
  }

  /**
   * Each nested value is written through the same adapter used for reading, so output and input
   * share one shape.
   */
  override fun toJson(writer: JsonWriter, value: ProductMatchInput?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are always written; whether a null filter's name actually appears in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("categories")
    nullableListOfProductCategoryFilterInputAdapter.toJson(writer, value.categories)
    writer.name("coupons")
    nullableListOfProductCouponFilterInputAdapter.toJson(writer, value.coupons)
    writer.name("mixAndMatch")
    nullableMixAndMatchFilterInputAdapter.toJson(writer, value.mixAndMatch)
    writer.name("productIds")
    nullableListOfProductIdFilterInputAdapter.toJson(writer, value.productIds)
    writer.name("search")
    nullableKeywordSearchFilterInputAdapter.toJson(writer, value.search)
    writer.endObject()
  }

  /**
   * 39 is the exact length built below: the 21-character prefix, 17 for the class name and a
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ProductMatchInput").append(')') }
}
