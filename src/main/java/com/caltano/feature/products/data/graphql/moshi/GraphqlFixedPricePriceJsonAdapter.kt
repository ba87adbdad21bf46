/*
 * Converts JSON objects to and from GraphqlFixedPricePrice values for Moshi. fromJson reads the
 * object's names in one pass. It matches each name against options by index and stores the value
 * in a local for that field, skipping names it does not know. Once the object is closed it builds
 * the value, and it throws if any of the four required fields is absent. toJson writes all nine
 * names in a fixed order through the same delegate adapters. The delegates are taken from the
 * Moshi given to the constructor once and reused on every call.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GraphqlFixedPricePriceJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlFixedPricePrice>() {

  /**
   * selectName returns a position in this list, so the when branches in fromJson depend on this
   * order (0 is __typename, 8 is percentOff); reordering names here means renumbering those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "model", "type", "price",
      "activeThrough", "amountOff", "buyQuantity", "getQuantity", "percentOff")

  /**
   * One adapter serves __typename, model and type, all non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "typename")

  private val priceMoneyAdapter: JsonAdapter<GraphqlPriceMoney> =
      moshi.adapter<GraphqlPriceMoney>(GraphqlPriceMoney::class.java, emptySet(), "price")

  private val activeThroughAdapter: JsonAdapter<GraphqlActiveThrough?> =
      moshi.adapter<GraphqlActiveThrough?>(GraphqlActiveThrough::class.java, emptySet(),
      "activeThrough")

  private val amountOffAdapter: JsonAdapter<GraphqlPriceMoney?> =
      moshi.adapter<GraphqlPriceMoney?>(GraphqlPriceMoney::class.java, emptySet(), "amountOff")

  /**
   * Shared by buyQuantity and getQuantity; the boxed Integer class is passed because both fields
   * are nullable Int.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Integer::class.java,
      emptySet(), "buyQuantity")

  private val percentOffAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "percentOff")

  override fun fromJson(reader: JsonReader): GraphqlFixedPricePrice {
    // Every local starts as null, so after the loop null on a required field means its name never
    // appeared; an explicit JSON null is rejected earlier, inside the branch.
    var typename: String? = null
    var model: String? = null
    var type: String? = null
    var price: GraphqlPriceMoney? = null
    var activeThrough: GraphqlActiveThrough? = null
    var amountOff: GraphqlPriceMoney? = null
    var buyQuantity: Int? = null
    var getQuantity: Int? = null
    var percentOff: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          typename = stringAdapter.fromJson(reader)
          // unexpectedNull gets both the Kotlin property name and the JSON key, which differ only
          // for typename/__typename.
          if (typename == null) {
            throw unexpectedNull("typename", "__typename", reader)
          }
        }

        1 -> {
          model = stringAdapter.fromJson(reader)
          if (model == null) {
            throw unexpectedNull("model", "model", reader)
          }
        }

        2 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw unexpectedNull("type", "type", reader)
          }
        }

        3 -> {
          price = priceMoneyAdapter.fromJson(reader)
          if (price == null) {
            throw unexpectedNull("price", "price", reader)
          }
        }

        // Optional fields take JSON null and absence the same way; if a name repeats, the later
        // value overwrites the earlier one, as in every branch.
        4 -> activeThrough = activeThroughAdapter.fromJson(reader)
        5 -> amountOff = amountOffAdapter.fromJson(reader)
        6 -> buyQuantity = integerAdapter.fromJson(reader)
        7 -> getQuantity = integerAdapter.fromJson(reader)
        8 -> percentOff = percentOffAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"__typename":"X","model":"m","type":"t"} gets past endObject and then throws
    // missingProperty for price.
    return GraphqlFixedPricePrice(
        typename = typename ?: throw missingProperty("typename", "__typename", reader),
        model = model ?: throw missingProperty("model", "model", reader),
        type = type ?: throw missingProperty("type", "type", reader),
        price = price ?: throw missingProperty("price", "price", reader),
        activeThrough = activeThrough,
        amountOff = amountOff,
        buyQuantity = buyQuantity,
        getQuantity = getQuantity,
        percentOff = percentOff
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlFixedPricePrice?) {
    // Null is rejected outright; callers that need to write null wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The optional fields are always written, even when null, so their keys appear in every output
    // object.
    writer.beginObject()
    writer.name("__typename")
    stringAdapter.toJson(writer, value.typename)
    writer.name("model")
    stringAdapter.toJson(writer, value.model)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("price")
    priceMoneyAdapter.toJson(writer, value.price)
    writer.name("activeThrough")
    activeThroughAdapter.toJson(writer, value.activeThrough)
    writer.name("amountOff")
    amountOffAdapter.toJson(writer, value.amountOff)
    writer.name("buyQuantity")
    integerAdapter.toJson(writer, value.buyQuantity)
    writer.name("getQuantity")
    integerAdapter.toJson(writer, value.getQuantity)
    writer.name("percentOff")
    percentOffAdapter.toJson(writer, value.percentOff)
    writer.endObject()
  }

  /**
   * The capacity 44 is the exact output length: 21 characters for the prefix, 22 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("GraphqlFixedPricePrice").append(')')
  }
}
