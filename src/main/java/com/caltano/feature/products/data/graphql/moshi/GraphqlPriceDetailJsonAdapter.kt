/*
 * Converts GraphqlPriceDetail to and from JSON. fromJson walks the object once, matching each name
 * to an index in the options table, storing the value in a local and skipping unknown names, and
 * it builds the object only after endObject. Only model, soldBy and type are required, and the
 * other eight fields may be absent or null. The two dates are read and written under effectiveDate
 * and expirationDate but stored in the properties ending in Str.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlPriceDetailJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlPriceDetail>() {
  /**
   * Indices 0 through 10 follow this order and are what fromJson matches on, so this list and its
   * branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "buyQuantity",
      "displayPrice",
      "effectiveDate",
      "expirationDate",
      "getQuantity",
      "mixAndMatchId",
      "model",
      "quantityLimit",
      "quantityMinimum",
      "soldBy",
      "type"
  )

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "buyQuantity")

  /**
   * The same String type is requested twice: this instance feeds the four optional strings
   * unchecked, while requiredStringAdapter feeds model, soldBy and type, whose results are
   * null-checked.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "displayPrice")

  private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "model")

  override fun fromJson(reader: JsonReader): GraphqlPriceDetail {
    var buyQuantity: Int? = null
    var displayPrice: String? = null
    var effectiveDate: String? = null
    var expirationDate: String? = null
    var getQuantity: Int? = null
    var mixAndMatchId: String? = null
    var model: String? = null
    var quantityLimit: Int? = null
    var quantityMinimum: Int? = null
    var soldBy: String? = null
    var type: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The quantities and limits get no range check, so zero or negative values pass through
        // unchanged.
        0 -> buyQuantity = intAdapter.fromJson(reader)
        1 -> displayPrice = stringAdapter.fromJson(reader)
        2 -> effectiveDate = stringAdapter.fromJson(reader)
        3 -> expirationDate = stringAdapter.fromJson(reader)
        4 -> getQuantity = intAdapter.fromJson(reader)
        5 -> mixAndMatchId = stringAdapter.fromJson(reader)
        // A present but null model, soldBy or type throws unexpectedNull at once, naming both the
        // Kotlin property and the JSON key.
        6 -> {
          model = requiredStringAdapter.fromJson(reader)
          if (model == null) {
            throw Util.unexpectedNull("model", "model", reader)
          }
        }
        7 -> quantityLimit = intAdapter.fromJson(reader)
        8 -> quantityMinimum = intAdapter.fromJson(reader)
        9 -> {
          soldBy = requiredStringAdapter.fromJson(reader)
          if (soldBy == null) {
            throw Util.unexpectedNull("soldBy", "soldBy", reader)
          }
        }
        10 -> {
          type = requiredStringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with only model "m" and type "t" reaches this point and then throws
    // missingProperty for soldBy.
    return GraphqlPriceDetail(
        buyQuantity = buyQuantity,
        displayPrice = displayPrice,
        effectiveDateStr = effectiveDate,
        expirationDateStr = expirationDate,
        getQuantity = getQuantity,
        mixAndMatchId = mixAndMatchId,
        model = model ?: throw Util.missingProperty("model", "model", reader),
        quantityLimit = quantityLimit,
        quantityMinimum = quantityMinimum,
        soldBy = soldBy ?: throw Util.missingProperty("soldBy", "soldBy", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  /**
   * Writes all eleven names in options-table order, and null optional values are handed to their
   * adapters rather than omitted here.
   */
  override fun toJson(writer: JsonWriter, `value`: GraphqlPriceDetail?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("buyQuantity")
    intAdapter.toJson(writer, value.buyQuantity)

    writer.name("displayPrice")
    stringAdapter.toJson(writer, value.displayPrice)

    // effectiveDateStr and expirationDateStr go back out under the JSON names they were read from.
    writer.name("effectiveDate")
    stringAdapter.toJson(writer, value.effectiveDateStr)

    writer.name("expirationDate")
    stringAdapter.toJson(writer, value.expirationDateStr)

    writer.name("getQuantity")
    intAdapter.toJson(writer, value.getQuantity)

    writer.name("mixAndMatchId")
    stringAdapter.toJson(writer, value.mixAndMatchId)

    writer.name("model")
    requiredStringAdapter.toJson(writer, value.model)

    writer.name("quantityLimit")
    intAdapter.toJson(writer, value.quantityLimit)

    writer.name("quantityMinimum")
    intAdapter.toJson(writer, value.quantityMinimum)

    writer.name("soldBy")
    requiredStringAdapter.toJson(writer, value.soldBy)

    writer.name("type")
    requiredStringAdapter.toJson(writer, value.type)

    writer.endObject()
  }

  /**
   * The capacity 40 is 21 for the prefix, 18 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("GraphqlPriceDetail").append(')')
  }
}
