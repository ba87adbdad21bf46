/*
 * Converts a GraphqlProductWithMixAndMatchResponse to and from a JSON object with two required
 * keys, "products" and "product", and hands each value to its own adapter taken from the supplied
 * Moshi. fromJson reads the object once, keeps each known value in a local, skips any other key,
 * and builds the result only after endObject, so both keys must appear and neither may be JSON
 * null. toJson writes the same two keys in fixed order.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphqlProductWithMixAndMatchResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<GraphqlProductWithMixAndMatchResponse>() {
  /**
   * The order here sets what selectName returns: 0 for "products", 1 for "product", -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("products", "product")

  private val productsAdapter: JsonAdapter<GraphqlProductResult> =
      moshi.adapter(GraphqlProductResult::class.java, emptySet(), "products")

  private val productAdapter: JsonAdapter<GraphqlProduct> = moshi.adapter(GraphqlProduct::class.java,
      emptySet(), "product")

  override fun fromJson(reader: JsonReader): GraphqlProductWithMixAndMatchResponse {
    var products: GraphqlProductResult? = null
    var product: GraphqlProduct? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the new value overwrites the local, so the last one wins.
      when (reader.selectName(options)) {
        0 -> {
          // products
          products = productsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
              "products", reader)
        }
        1 -> {
          // product
          product = productAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
              "product", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and throws missingProperty here, while a key
    // given as JSON null has already thrown unexpectedNull inside the loop.
    return GraphqlProductWithMixAndMatchResponse(
        products = products ?: throw Util.missingProperty("products", "products", reader),
        product = product ?: throw Util.missingProperty("product", "product", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlProductWithMixAndMatchResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    productsAdapter.toJson(writer, value_.products)
    writer.name("product")
    productAdapter.toJson(writer, value_.product)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(59) {
        // A capacity of 59 is the exact length: 21 for the prefix and opening parenthesis, 37 for
        // the type name and 1 for the closing parenthesis.
        append("GeneratedJsonAdapter").append('(').append("GraphqlProductWithMixAndMatchResponse")
            .append(')')
      }
}
