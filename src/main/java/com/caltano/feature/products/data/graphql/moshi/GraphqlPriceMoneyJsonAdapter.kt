/*
 * Reads and writes a GraphqlPriceMoney as a JSON object with currency, denomination and value
 * keys. All three are required non-null strings, so one string adapter handles them all. fromJson
 * accepts keys in any order, skips unknown keys, and checks for missing fields after endObject.
 * toJson writes the three names in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("DEPRECATION")
internal class GraphqlPriceMoneyJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPriceMoney>() {


  /**
   * selectName maps currency to 0, denomination to 1 and value to 2, matching the branches below.
   */
  private val options = JsonReader.Options.of(
    "currency",
    "denomination",
    "value"
  )


  private val stringAdapter = moshi.adapter<String>(
    String::class.java,
    emptySet(), "currency"
  )


  override fun toString() = "GeneratedJsonAdapter(" + "GraphqlPriceMoney" + ")"
  override fun fromJson(reader: JsonReader): GraphqlPriceMoney {
    var currency: String? = null
    var denomination: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> currency = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("currency", "currency", reader)
        1 -> denomination = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("denomination", "denomination", reader)
        // The error names the Kotlin property as value__ and the JSON key as value.
        2 -> value = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("value__", "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field is checked in turn; for example {"currency":"USD","value":"1"} fails on
    // denomination.
    return GraphqlPriceMoney(
      currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
      denomination = denomination ?: throw Util.missingProperty("denomination", "denomination", reader),
      value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlPriceMoney?) {
    // Writing null throws here unless the adapter is wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("denomination")
    stringAdapter.toJson(writer, value_.denomination)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
