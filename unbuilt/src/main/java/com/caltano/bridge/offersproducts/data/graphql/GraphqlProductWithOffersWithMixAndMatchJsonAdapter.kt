/*
 * Reads and writes GraphqlProductWithOffersWithMixAndMatch as a JSON object with product and
 * products keys. The products key fills the productsWrapper property. Both child adapters come
 * from Moshi when this adapter is built. Both keys are required: fromJson throws on a null value
 * or an absent key. toJson writes the two keys in a fixed order.
 */
package com.caltano.bridge.offersproducts.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.caltano.feature.products.data.graphql.GraphqlProductResult

internal class GraphqlProductWithOffersWithMixAndMatchJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlProductWithOffersWithMixAndMatch>() {
  private val options: JsonReader.Options = JsonReader.Options.of("product", "products")

  private val productAdapter: JsonAdapter<GraphqlOffersProductsProductDetails> =
      moshi.adapter(GraphqlOffersProductsProductDetails::class.java, emptySet(), "product")

  private val productsWrapperAdapter: JsonAdapter<GraphqlProductResult> =
      moshi.adapter(GraphqlProductResult::class.java, emptySet(), "productsWrapper")

  public override fun fromJson(reader: JsonReader): GraphqlProductWithOffersWithMixAndMatch {
    var product: GraphqlOffersProductsProductDetails? = null
    var productsWrapper: GraphqlProductResult? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> product = productAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("product", "product", reader)
        1 -> productsWrapper = productsWrapperAdapter.fromJson(reader) ?: throw
            // The error names both the property productsWrapper and the JSON key products, so the
            // message can be traced from either side.
            Util.unexpectedNull("productsWrapper", "products", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"product": {...}} with no products key gets through the loop and then fails here,
    // reporting productsWrapper as missing.
    return GraphqlProductWithOffersWithMixAndMatch(
        product = product ?: throw Util.missingProperty("product", "product", reader),
        productsWrapper = productsWrapper ?: throw Util.missingProperty("productsWrapper",
            "products", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlProductWithOffersWithMixAndMatch?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("product")
    productAdapter.toJson(writer, value_.product)
    writer.name("products")
    productsWrapperAdapter.toJson(writer, value_.productsWrapper)
    writer.endObject()
  }

  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("GraphqlProductWithOffersWithMixAndMatch").append(')')
      }
}
