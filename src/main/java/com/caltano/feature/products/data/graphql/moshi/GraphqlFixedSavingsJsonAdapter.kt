/*
 * Reads and writes GraphqlFixedSavings objects for Moshi, with all three fields required. fromJson
 * matches names by index against options into null-initialised locals and skips unknown names.
 * After the closing brace it builds the value, throwing missingProperty for any field that never
 * appeared. An explicit JSON null on any field throws unexpectedNull as soon as it is read. toJson
 * writes the three fields in declaration order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlFixedSavingsJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlFixedSavings>() {

  /**
   * Order fixes the selectName indices: 0 is percentSaved, 1 is savingsQuantity, 2 is
   * totalSavingsAmount.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("percentSaved", "savingsQuantity",
      "totalSavingsAmount")

  /**
   * Serves both percentSaved and savingsQuantity.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "percentSaved")

  private val priceMoneyAdapter: JsonAdapter<GraphqlPriceMoney> =
      moshi.adapter<GraphqlPriceMoney>(GraphqlPriceMoney::class.java, emptySet(),
      "totalSavingsAmount")

  override fun fromJson(reader: JsonReader): GraphqlFixedSavings {
    var percentSaved: String? = null
    var savingsQuantity: String? = null
    var totalSavingsAmount: GraphqlPriceMoney? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          percentSaved = stringAdapter.fromJson(reader)
          // A present-but-null value fails here, before any later field is read.
          if (percentSaved == null) {
            throw unexpectedNull("percentSaved", "percentSaved", reader)
          }
        }

        1 -> {
          savingsQuantity = stringAdapter.fromJson(reader)
          if (savingsQuantity == null) {
            throw unexpectedNull("savingsQuantity", "savingsQuantity", reader)
          }
        }

        2 -> {
          totalSavingsAmount = priceMoneyAdapter.fromJson(reader)
          if (totalSavingsAmount == null) {
            throw unexpectedNull("totalSavingsAmount", "totalSavingsAmount", reader)
          }
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"percentSaved":"10"} throws missingProperty for savingsQuantity, the first missing
    // field checked.
    return GraphqlFixedSavings(
        percentSaved = percentSaved ?: throw missingProperty("percentSaved", "percentSaved", reader),
        savingsQuantity = savingsQuantity ?: throw missingProperty("savingsQuantity",
            "savingsQuantity", reader),
        totalSavingsAmount = totalSavingsAmount ?: throw missingProperty("totalSavingsAmount",
            "totalSavingsAmount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlFixedSavings?) {
    // Writing null requires the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("percentSaved")
    stringAdapter.toJson(writer, value.percentSaved)
    writer.name("savingsQuantity")
    stringAdapter.toJson(writer, value.savingsQuantity)
    writer.name("totalSavingsAmount")
    priceMoneyAdapter.toJson(writer, value.totalSavingsAmount)
    writer.endObject()
  }

  /**
   * 41 is the exact length: 21 for the prefix, 19 for the class name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("GraphqlFixedSavings").append(')')
  }
}
