/*
 * Reads and writes GraphqlOrderTotalParameters as a JSON object whose keys match the property
 * names. fromJson scans the object once, storing each recognised key in a nullable local and
 * skipping unknown keys, then builds the value after endObject. __typename, availableDays and
 * offerValue must appear with non-null values, while maxPurchase, maxRewardQuantity and
 * minPurchase are optional. toJson writes all six keys in a fixed order, including the optional
 * ones when they are null.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GraphqlOrderTotalParametersJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlOrderTotalParameters>() {
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "maxPurchase", "maxRewardQuantity",
      "minPurchase", "availableDays", "offerValue")

  private val typenameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "__typename")

  /**
   * A boxed Int adapter, so that a missing bound can be held as null; both maxPurchase and
   * minPurchase, which are Int?, use it.
   */
  private val maxPurchaseAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxPurchase")

  private val maxRewardQuantityAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "maxRewardQuantity")

  private val availableDaysAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "availableDays")

  /**
   * A primitive int adapter for the required offerValue, unlike the boxed adapters used for the
   * optional fields.
   */
  private val offerValueAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "offerValue")

  /**
   * The capacity 49 is exactly the length of the built string: 21 characters of prefix, 27 of
   * class name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlOrderTotalParameters").append(')') }

  public override fun fromJson(reader: JsonReader): GraphqlOrderTotalParameters {
    var typename: String? = null
    var maxPurchase: Int? = null
    var maxRewardQuantity: Long? = null
    var minPurchase: Int? = null
    var availableDays: List<String>? = null
    var offerValue: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> typename = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("__typename",
            "__typename", reader)
        // The optional fields take the adapter's result as-is with no null check, so an explicit
        // JSON null stays null instead of throwing.
        1 -> maxPurchase = maxPurchaseAdapter.fromJson(reader)
        2 -> maxRewardQuantity = maxRewardQuantityAdapter.fromJson(reader)
        3 -> minPurchase = maxPurchaseAdapter.fromJson(reader)
        4 -> availableDays = availableDaysAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("availableDays", "availableDays", reader)
        5 -> offerValue = offerValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerValue",
            "offerValue", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"__typename":"T","availableDays":[],"offerValue":5,"promo":1} skips "promo" and
    // yields maxPurchase, maxRewardQuantity and minPurchase all null, whereas leaving out
    // "offerValue" would throw here through missingProperty.
    return GraphqlOrderTotalParameters(
        __typename = typename ?: throw Util.missingProperty("__typename", "__typename", reader),
        maxPurchase = maxPurchase,
        maxRewardQuantity = maxRewardQuantity,
        minPurchase = minPurchase,
        availableDays = availableDays ?: throw Util.missingProperty("availableDays", "availableDays",
            reader),
        offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlOrderTotalParameters?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    typenameAdapter.toJson(writer, value_.__typename)
    writer.name("maxPurchase")
    maxPurchaseAdapter.toJson(writer, value_.maxPurchase)
    writer.name("maxRewardQuantity")
    maxRewardQuantityAdapter.toJson(writer, value_.maxRewardQuantity)
    writer.name("minPurchase")
    maxPurchaseAdapter.toJson(writer, value_.minPurchase)
    writer.name("availableDays")
    availableDaysAdapter.toJson(writer, value_.availableDays)
    writer.name("offerValue")
    offerValueAdapter.toJson(writer, value_.offerValue)
    writer.endObject()
  }
}
