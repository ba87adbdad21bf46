/*
 * Reads and writes GraphqlPercentOffParameters as a JSON object keyed by its property names.
 * fromJson stores each recognised key in a nullable local, skips unknown keys and builds the value
 * after endObject. __typename, availableDays and offerValue must appear with non-null values,
 * while buyQuantity may be absent or null. toJson writes all four keys in the same order as the
 * options list.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GraphqlPercentOffParametersJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlPercentOffParameters>() {
  /**
   * selectName maps these keys to 0 through 3 in this order and returns -1 for anything else,
   * which matches the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "buyQuantity",
      "availableDays", "offerValue")

  private val typenameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "__typename")

  private val buyQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "buyQuantity")

  private val availableDaysAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "availableDays")

  private val offerValueAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "offerValue")

  /**
   * The capacity 49 matches the output length: 21 prefix characters, 27 for the class name and one
   * for the parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlPercentOffParameters").append(')') }

  public override fun fromJson(reader: JsonReader): GraphqlPercentOffParameters {
    var typename: String? = null
    var buyQuantity: Int? = null
    var availableDays: List<String>? = null
    var offerValue: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> typename = typenameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("__typename",
            "__typename", reader)
        // buyQuantity takes the boxed adapter's result without a null check, so a JSON null leaves
        // it null rather than raising unexpectedNull.
        1 -> buyQuantity = buyQuantityAdapter.fromJson(reader)
        2 -> availableDays = availableDaysAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("availableDays", "availableDays", reader)
        3 -> offerValue = offerValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerValue",
            "offerValue", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never arrived fails here with missingProperty, while one sent as JSON
    // null has already failed in the loop; if a key repeats, the last value read wins.
    return GraphqlPercentOffParameters(
        __typename = typename ?: throw Util.missingProperty("__typename", "__typename", reader),
        buyQuantity = buyQuantity,
        availableDays = availableDays ?: throw Util.missingProperty("availableDays", "availableDays",
            reader),
        offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlPercentOffParameters?): Unit {
    // A null value is rejected outright, so nullable values must be written through a nullSafe
    // wrapper of this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    typenameAdapter.toJson(writer, value_.__typename)
    writer.name("buyQuantity")
    buyQuantityAdapter.toJson(writer, value_.buyQuantity)
    writer.name("availableDays")
    availableDaysAdapter.toJson(writer, value_.availableDays)
    writer.name("offerValue")
    offerValueAdapter.toJson(writer, value_.offerValue)
    writer.endObject()
  }
}
