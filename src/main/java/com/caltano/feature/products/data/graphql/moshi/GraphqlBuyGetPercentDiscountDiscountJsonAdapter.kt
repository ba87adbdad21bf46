/*
 * Converts GraphqlBuyGetPercentDiscountDiscount to and from JSON with Moshi. fromJson walks the
 * object key by key, matches each name against a fixed options table and reads the value with one
 * of four delegate adapters, which are fetched once when this adapter is constructed. Values
 * collect in nullable locals, and the object is built only after endObject, so a missing required
 * key fails there rather than partway through the read. toJson writes all nine keys in a fixed
 * order and rejects a null value.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class GraphqlBuyGetPercentDiscountDiscountJsonAdapter(moshi: Moshi) :
  JsonAdapter<GraphqlBuyGetPercentDiscountDiscount>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for
   * __typename through 8 for price, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "model", "type",
      "buyQuantity", "getQuantity", "percentOff", "activeThrough", "amountOff", "price")

  /**
   * This one adapter serves all four String fields, although it is named after typename.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "typename")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "buyQuantity")

  private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough?> =
      moshi.adapter(GraphqlActiveThrough::class.java, emptySet(), "activeThrough")

  /**
   * Shared by amountOff and price, which are both GraphqlPriceMoney; it is typed nullable because
   * either field may be null in the JSON.
   */
  private val priceMoneyAdapter: JsonAdapter<GraphqlPriceMoney?> = moshi.adapter(GraphqlPriceMoney::class.java, emptySet(),
      "amountOff")

  override fun fromJson(reader: JsonReader): GraphqlBuyGetPercentDiscountDiscount {
    var typename: String? = null
    var model: String? = null
    var type: String? = null
    var buyQuantity: Int? = null
    var getQuantity: Int? = null
    var percentOff: String? = null
    var activeThrough: GraphqlActiveThrough? = null
    var amountOff: GraphqlPriceMoney? = null
    var price: GraphqlPriceMoney? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here with unexpectedNull, while a
        // duplicate key simply overwrites the earlier value.
        0 -> typename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typename",
            "__typename", reader)
        1 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        3 -> buyQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buyQuantity",
            "buyQuantity", reader)
        4 -> getQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("getQuantity",
            "getQuantity", reader)
        5 -> percentOff = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentOff",
            "percentOff", reader)
        // The three object fields accept null, so no null check follows their reads.
        6 -> activeThrough = activeThroughAdapter.fromJson(reader)
        7 -> amountOff = priceMoneyAdapter.fromJson(reader)
        8 -> price = priceMoneyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is still null here and raises missingProperty; for
    // example, an object with no percentOff key fails at that argument.
    return GraphqlBuyGetPercentDiscountDiscount(
        typename = typename ?: throw Util.missingProperty("typename", "__typename", reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        buyQuantity = buyQuantity ?: throw Util.missingProperty("buyQuantity", "buyQuantity", reader),
        getQuantity = getQuantity ?: throw Util.missingProperty("getQuantity", "getQuantity", reader),
        percentOff = percentOff ?: throw Util.missingProperty("percentOff", "percentOff", reader),
        activeThrough = activeThrough,
        amountOff = amountOff,
        price = price
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlBuyGetPercentDiscountDiscount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    stringAdapter.toJson(writer, value_.typename)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("buyQuantity")
    intAdapter.toJson(writer, value_.buyQuantity)
    writer.name("getQuantity")
    intAdapter.toJson(writer, value_.getQuantity)
    writer.name("percentOff")
    stringAdapter.toJson(writer, value_.percentOff)
    writer.name("activeThrough")
    // The names of null optional fields are still written, and the writer's serializeNulls setting
    // decides whether the pair appears in the output.
    activeThroughAdapter.toJson(writer, value_.activeThrough)
    writer.name("amountOff")
    priceMoneyAdapter.toJson(writer, value_.amountOff)
    writer.name("price")
    priceMoneyAdapter.toJson(writer, value_.price)
    writer.endObject()
  }

  /**
   * A capacity of 58 is the exact length: 21 characters for the prefix, 36 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(58) {
    append("GeneratedJsonAdapter(").append("GraphqlBuyGetPercentDiscountDiscount").append(')')
  }
}
