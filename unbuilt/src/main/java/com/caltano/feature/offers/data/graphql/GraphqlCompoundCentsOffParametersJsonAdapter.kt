/*
 * Reads and writes GraphqlCompoundCentsOffParameters as a JSON object with four keys. Each key is
 * decoded by a dedicated adapter fetched from Moshi at construction. fromJson collects the values
 * into nullable locals while scanning keys in any order. It then checks the required ones once the
 * object is closed. Only buyQuantity may be null or missing; the other three keys must be present
 * and non-null. toJson emits the four keys in the same order as the options table.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlCompoundCentsOffParametersJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlCompoundCentsOffParameters>() {
  /**
   * The string positions 0 to 3 are the branch numbers in fromJson and must stay in step with
   * them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "buyQuantity",
      "availableDays", "offerValue")

  private val typenameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "__typename")

  /**
   * The boxed Integer type lets a JSON null or a missing key come through as a null buyQuantity.
   */
  private val buyQuantityAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "buyQuantity")

  private val availableDaysAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "availableDays")

  /**
   * offerValue uses the primitive int type because the constructor requires a value.
   */
  private val offerValueAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "offerValue")

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("GraphqlCompoundCentsOffParameters")
      append(')') }

  /**
   * For example, {"__typename":"A","availableDays":[],"offerValue":50} succeeds with buyQuantity
   * null. Dropping offerValue from that input instead throws missingProperty after endObject.
   */
  override fun fromJson(reader: JsonReader): GraphqlCompoundCentsOffParameters {
    var typename: String? = null
    var buyQuantity: Int? = null
    var availableDays: List<String>? = null
    var offerValue: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key fails immediately with unexpectedNull, before the
        // rest of the object is read.
        0 -> typename = typenameAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("__typename", "__typename", reader)
        // Unlike the other keys there is no null check, so null simply overwrites any earlier
        // value.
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
    reader.endObject()
    // Missing required keys are checked in constructor argument order, __typename, then
    // availableDays, then offerValue, so only the first one absent is reported.
    return GraphqlCompoundCentsOffParameters(
        __typename = typename ?: throw Util.missingProperty("__typename", "__typename", reader),
        buyQuantity = buyQuantity,
        availableDays = availableDays ?: throw Util.missingProperty("availableDays",
            "availableDays", reader),
        offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: GraphqlCompoundCentsOffParameters?) {
    // The object itself must be non-null; wrap with nullSafe() to allow null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    typenameAdapter.toJson(writer, value.__typename)
    writer.name("buyQuantity")
    // A null buyQuantity is handed to its adapter as null, so it round-trips instead of being
    // replaced.
    buyQuantityAdapter.toJson(writer, value.buyQuantity)
    writer.name("availableDays")
    availableDaysAdapter.toJson(writer, value.availableDays)
    writer.name("offerValue")
    offerValueAdapter.toJson(writer, value.offerValue)
    writer.endObject()
  }
}
