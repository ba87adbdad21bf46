/*
 * Converts GraphqlPrefixProduct, a wrapper around one required product summary, to and from JSON.
 * fromJson hands the product value to the GraphqlProductSummary adapter and skips every other key,
 * and toJson writes only that field.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlPrefixProductJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlPrefixProduct>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "product"
  )

  private val productSummaryAdapter: JsonAdapter<GraphqlProductSummary> =
      moshi.adapter(GraphqlProductSummary::class.java, emptySet(), "product")

  override fun fromJson(reader: JsonReader): GraphqlPrefixProduct {
    var product: GraphqlProductSummary? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          product = productSummaryAdapter.fromJson(reader)
          // A product key holding JSON null fails immediately, while an absent key fails below,
          // after endObject.
          if (product == null) {
            throw Util.unexpectedNull("product", "product", reader)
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
    return GraphqlPrefixProduct(
        product = product ?: throw Util.missingProperty("product", "product", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: GraphqlPrefixProduct?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("product")
    productSummaryAdapter.toJson(writer, value.product)

    writer.endObject()
  }

  /**
   * The capacity 42 is 21 for the prefix, 20 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("GraphqlPrefixProduct").append(')')
  }
}
