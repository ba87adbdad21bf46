/*
 * Reads and writes GraphqlProductsResponse as a JSON object whose only required key, "products",
 * is handed to a GraphqlProductResult adapter. fromJson skips any other key, throws unexpectedNull
 * if "products" is JSON null and throws missingProperty if it never appears. toJson writes just
 * that one key.
 */
package com.caltano.feature.products.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GraphqlProductsResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<GraphqlProductsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("products")

  private val productsAdapter: JsonAdapter<GraphqlProductResult> =
      moshi.adapter(GraphqlProductResult::class.java, emptySet(), "products")

  override fun fromJson(reader: JsonReader): GraphqlProductsResponse {
    var products: GraphqlProductResult? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "products" repeats, the last value replaces the earlier ones.
        0 -> {
          // products
          products = productsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
              "products", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlProductsResponse(
        products = products ?: throw Util.missingProperty("products", "products", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlProductsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    productsAdapter.toJson(writer, value_.products)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(45) {
        append("GeneratedJsonAdapter").append('(').append("GraphqlProductsResponse").append(')')
      }
}
