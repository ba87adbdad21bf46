/*
 * Reads and writes the JSON object for GraphqlSplitPriceFixedPricePrice field by field, using one
 * delegate adapter per property type. The constructor fetches these delegates from Moshi once, and
 * every fromJson and toJson call reuses them. fromJson gathers each matched key into a local
 * nullable holder and builds the object only after the closing brace, so keys may come in any
 * order. toJson writes all nine keys in the same fixed order as the names in options.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlSplitPriceFixedPricePriceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSplitPriceFixedPricePrice>() {
  /**
   * The order of these names sets the index that selectName returns, from 0 for __typename to 8
   * for percentOff. Reordering them without reordering the when branches in fromJson would swap
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "model", "type",
      "price", "getQuantity", "activeThrough", "amountOff", "buyQuantity", "percentOff")

  /**
   * One String adapter serves __typename, model and type, because all three are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "typename")

  private val graphqlPriceMoneyAdapter: JsonAdapter<GraphqlPriceMoney> =
      moshi.adapter(GraphqlPriceMoney::class.java, emptySet(), "price")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "getQuantity")

  private val nullableGraphqlActiveThroughAdapter: JsonAdapter<GraphqlActiveThrough?> =
      moshi.adapter(GraphqlActiveThrough::class.java, emptySet(), "activeThrough")

  private val nullableGraphqlPriceMoneyAdapter: JsonAdapter<GraphqlPriceMoney?> =
      moshi.adapter(GraphqlPriceMoney::class.java, emptySet(), "amountOff")

  /**
   * The boxed Integer type lets buyQuantity be read as null, whereas intAdapter uses the primitive
   * type for the required getQuantity.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "buyQuantity")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "percentOff")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): GraphqlSplitPriceFixedPricePrice {
    // Every holder starts null, so after the loop null means the key never appeared. If a key
    // repeats, the later value overwrites the earlier one.
    var typename: String? = null
    var model: String? = null
    var type: String? = null
    var price: GraphqlPriceMoney? = null
    var getQuantity: Int? = null
    var activeThrough: GraphqlActiveThrough? = null
    var amountOff: GraphqlPriceMoney? = null
    var buyQuantity: Int? = null
    var percentOff: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a required key fails here with unexpectedNull. An absent key
          // is caught only after the loop, by missingProperty.
          typename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typename",
              "__typename", reader)
        }
        1 -> {
          model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
              reader)
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        3 -> {
          price = graphqlPriceMoneyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
              "price", reader)
        }
        4 -> {
          getQuantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("getQuantity",
              "getQuantity", reader)
        }
        5 -> {
          // For the four optional keys, an explicit null and a missing key both leave the field
          // null, so the two cases cannot be told apart afterwards.
          activeThrough = nullableGraphqlActiveThroughAdapter.fromJson(reader)
        }
        6 -> {
          amountOff = nullableGraphqlPriceMoneyAdapter.fromJson(reader)
        }
        7 -> {
          buyQuantity = nullableIntAdapter.fromJson(reader)
        }
        8 -> {
          percentOff = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next selectName would land on a
          // value instead of a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in declaration order, so if both model and price are missing,
    // the error names model.
    return GraphqlSplitPriceFixedPricePrice(
        typename = typename ?: throw Util.missingProperty("typename", "__typename", reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        getQuantity = getQuantity ?: throw Util.missingProperty("getQuantity", "getQuantity", reader),
        activeThrough = activeThrough,
        amountOff = amountOff,
        buyQuantity = buyQuantity,
        percentOff = percentOff
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlSplitPriceFixedPricePrice?) {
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
    writer.name("price")
    graphqlPriceMoneyAdapter.toJson(writer, value_.price)
    writer.name("getQuantity")
    intAdapter.toJson(writer, value_.getQuantity)
    // Null optional fields are still passed to their adapters. Whether the key then appears in the
    // output depends on the writer's serializeNulls setting.
    writer.name("activeThrough")
    nullableGraphqlActiveThroughAdapter.toJson(writer, value_.activeThrough)
    writer.name("amountOff")
    nullableGraphqlPriceMoneyAdapter.toJson(writer, value_.amountOff)
    writer.name("buyQuantity")
    nullableIntAdapter.toJson(writer, value_.buyQuantity)
    writer.name("percentOff")
    nullableStringAdapter.toJson(writer, value_.percentOff)
    writer.endObject()
  }

  /**
   * The capacity of 54 is the exact length: 21 characters for GeneratedJsonAdapter(, 32 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("GraphqlSplitPriceFixedPricePrice").append(')')
    }
}
