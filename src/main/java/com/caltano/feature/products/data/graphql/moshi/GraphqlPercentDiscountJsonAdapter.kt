/*
 * Converts GraphqlPercentDiscount to and from JSON. fromJson matches each name against a fixed
 * table, keeps each value in a local, skips unknown names, and builds the object only after
 * endObject, so key order in the input does not matter. toJson writes all nine fields in table
 * order. The delegate adapters are obtained once from the given Moshi and reused on every call.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlPercentDiscountJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlPercentDiscount>() {
  /**
   * The position of each name is the index selectName returns, so the branches in fromJson depend
   * on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "__typename",
      "model",
      "type",
      "percentOff",
      "activeThrough",
      "amountOff",
      "buyQuantity",
      "getQuantity",
      "price"
  )

  /**
   * One String adapter serves all four required strings, and each use checks for a JSON null
   * itself.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "typename")

  private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough?> =
      moshi.adapter(GraphqlActiveThrough::class.java, emptySet(), "activeThrough")

  /**
   * Shared by amountOff and price, which are both GraphqlPriceMoney.
   */
  private val priceMoneyAdapter: JsonAdapter<GraphqlPriceMoney?> =
      moshi.adapter(GraphqlPriceMoney::class.java, emptySet(), "amountOff")

  /**
   * javaObjectType asks for the boxed Integer, so a JSON null comes back as null instead of
   * failing as a primitive.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "buyQuantity")

  /**
   * A required field sent as JSON null fails at once with unexpectedNull, while an absent one
   * fails only after the object is read, with missingProperty. If a name repeats, the later value
   * wins.
   */
  override fun fromJson(reader: JsonReader): GraphqlPercentDiscount {
    var typename: String? = null
    var model: String? = null
    var type: String? = null
    var percentOff: String? = null
    var activeThrough: GraphqlActiveThrough? = null
    var amountOff: GraphqlPriceMoney? = null
    var buyQuantity: Int? = null
    var getQuantity: Int? = null
    var price: GraphqlPriceMoney? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          typename = stringAdapter.fromJson(reader)
          if (typename == null) {
            throw Util.unexpectedNull("typename", "__typename", reader)
          }
        }
        1 -> {
          model = stringAdapter.fromJson(reader)
          if (model == null) {
            throw Util.unexpectedNull("model", "model", reader)
          }
        }
        2 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        3 -> {
          percentOff = stringAdapter.fromJson(reader)
          if (percentOff == null) {
            throw Util.unexpectedNull("percentOff", "percentOff", reader)
          }
        }
        // The remaining five fields are optional, so a JSON null or an absent key both leave them
        // null.
        4 -> activeThrough = activeThroughAdapter.fromJson(reader)
        5 -> amountOff = priceMoneyAdapter.fromJson(reader)
        6 -> buyQuantity = intAdapter.fromJson(reader)
        7 -> getQuantity = intAdapter.fromJson(reader)
        8 -> price = priceMoneyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, or the next selectName would read the
          // value as a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input with only __typename, model and type throws missingProperty for
    // percentOff here.
    return GraphqlPercentDiscount(
        typename = typename ?: throw Util.missingProperty(
            "typename", "__typename", reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        percentOff = percentOff ?: throw Util.missingProperty("percentOff", "percentOff",
            reader),
        activeThrough = activeThrough,
        amountOff = amountOff,
        buyQuantity = buyQuantity,
        getQuantity = getQuantity,
        price = price
    )
  }

  /**
   * Null optional values are handed to their adapters, not omitted here.
   */
  override fun toJson(writer: JsonWriter, `value`: GraphqlPercentDiscount?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("__typename")
    stringAdapter.toJson(writer, value.typename)

    writer.name("model")
    stringAdapter.toJson(writer, value.model)

    writer.name("type")
    stringAdapter.toJson(writer, value.type)

    writer.name("percentOff")
    stringAdapter.toJson(writer, value.percentOff)

    writer.name("activeThrough")
    activeThroughAdapter.toJson(writer, value.activeThrough)

    writer.name("amountOff")
    priceMoneyAdapter.toJson(writer, value.amountOff)

    writer.name("buyQuantity")
    intAdapter.toJson(writer, value.buyQuantity)

    writer.name("getQuantity")
    intAdapter.toJson(writer, value.getQuantity)

    writer.name("price")
    priceMoneyAdapter.toJson(writer, value.price)

    writer.endObject()
  }

  /**
   * The capacity 44 is the exact length: 21 characters of prefix, 22 of class name and 1
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("GraphqlPercentDiscount").append(')')
  }
}
