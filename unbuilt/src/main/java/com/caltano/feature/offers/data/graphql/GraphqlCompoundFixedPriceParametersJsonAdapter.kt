/*
 * Reads and writes GraphqlCompoundFixedPriceParameters as a JSON object with the keys __typename,
 * buyQuantity, availableDays and offerValue. The four per-key adapters are resolved from Moshi
 * once, when the adapter is built. fromJson scans keys in any order into nullable locals and skips
 * unknown keys. It then builds the object, throwing if a required key never appeared. buyQuantity
 * is the only optional field; the others reject both a JSON null and absence. toJson writes the
 * keys in a fixed order.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlCompoundFixedPriceParametersJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlCompoundFixedPriceParameters>() {
  /**
   * Positions 0 to 3 select the when branches in fromJson, so inserting or reordering names here
   * requires the same change there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "buyQuantity",
      "availableDays", "offerValue")

  private val typenameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "__typename")

  /**
   * Using the boxed type is what lets buyQuantity accept a JSON null.
   */
  private val buyQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "buyQuantity")

  private val availableDaysAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "availableDays")

  /**
   * The primitive type matches the required, non-null offerValue constructor parameter.
   */
  private val offerValueAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "offerValue")

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("GraphqlCompoundFixedPriceParameters")
      append(')') }

  /**
   * For example, {"__typename":"B","buyQuantity":2,"availableDays":["x"],"offerValue":300} yields
   * all four fields set. Omitting buyQuantity still succeeds with null. A repeated key keeps its
   * last value.
   */
  override fun fromJson(reader: JsonReader): GraphqlCompoundFixedPriceParameters {
    var typename: String? = null
    var buyQuantity: Int? = null
    var availableDays: List<String>? = null
    var offerValue: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null for a required key is rejected here with the key name and reader path, rather
        // than waiting for the constructor check.
        0 -> typename = typenameAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("__typename", "__typename", reader)
        1 -> buyQuantity = buyQuantityAdapter.fromJson(reader)
        2 -> availableDays = availableDaysAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("availableDays", "availableDays", reader)
        3 -> offerValue = offerValueAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("offerValue", "offerValue", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required-key checks below run only after the closing brace is consumed, so the reader is
    // already past this object when they throw.
    reader.endObject()
    // Absent required keys are detected here. __typename is tested first, then availableDays, then
    // offerValue.
    return GraphqlCompoundFixedPriceParameters(
        __typename = typename ?: throw Util.missingProperty("__typename", "__typename", reader),
        buyQuantity = buyQuantity,
        availableDays = availableDays ?: throw Util.missingProperty("availableDays",
            "availableDays", reader),
        offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: GraphqlCompoundFixedPriceParameters?) {
    // Null objects are refused; nullSafe() is the way to write them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    typenameAdapter.toJson(writer, value.__typename)
    writer.name("buyQuantity")
    // buyQuantity is written even when null, keeping the key layout the same as the fields.
    buyQuantityAdapter.toJson(writer, value.buyQuantity)
    writer.name("availableDays")
    availableDaysAdapter.toJson(writer, value.availableDays)
    writer.name("offerValue")
    offerValueAdapter.toJson(writer, value.offerValue)
    writer.endObject()
  }
}
