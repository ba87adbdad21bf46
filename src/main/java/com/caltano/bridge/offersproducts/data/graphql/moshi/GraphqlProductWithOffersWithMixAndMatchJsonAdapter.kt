/*
 * Converts between GraphqlProductWithOffersWithMixAndMatch and a JSON object with a product key
 * and a products key, the latter filling the productsWrapper property. Each value goes through its
 * own Moshi adapter, created once in the constructor and reused for every read and write. Both
 * keys are required on read: an explicit null or an absent key ends in a JsonDataException.
 * Writing emits product, then products.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductResult

internal class GraphqlProductWithOffersWithMixAndMatchJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlProductWithOffersWithMixAndMatch>() {
  /**
   * Index order matters: selectName returns 0 for product and 1 for products, matching the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("product", "products")

  private val productAdapter: JsonAdapter<GraphqlOffersProductsProductDetails> =
      moshi.adapter(GraphqlOffersProductsProductDetails::class.java, emptySet(), "product")

  private val productsWrapperAdapter: JsonAdapter<GraphqlProductResult> =
      moshi.adapter(GraphqlProductResult::class.java, emptySet(), "productsWrapper")

  override fun fromJson(reader: JsonReader): GraphqlProductWithOffersWithMixAndMatch {
    reader.beginObject()

    var product: GraphqlOffersProductsProductDetails? = null
    var productsWrapper: GraphqlProductResult? = null
    while (reader.hasNext()) {
      // For {"product": {...}, "products": {...}, "extra": 1} the names map to 0, 1 and -1, and a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> product = productAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("product", "product", reader)
        1 -> productsWrapper = productsWrapperAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("productsWrapper", "products", reader)
        -1 -> {
          // Unknown property: skip its name and its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after endObject, so the keys may appear in any order.
    return GraphqlProductWithOffersWithMixAndMatch(
        product = product ?: throw Util.missingProperty("product", "product", reader),
        productsWrapper = productsWrapper ?: throw Util.missingProperty("productsWrapper", "products",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlProductWithOffersWithMixAndMatch?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product")
    productAdapter.toJson(writer, value.product)
    writer.name("products")
    productsWrapperAdapter.toJson(writer, value.productsWrapper)
    writer.endObject()
  }

  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("GraphqlProductWithOffersWithMixAndMatch").append(')')
  }
}
