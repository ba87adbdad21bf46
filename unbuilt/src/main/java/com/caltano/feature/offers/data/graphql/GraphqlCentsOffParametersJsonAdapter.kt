/*
 * Reads and writes GraphqlCentsOffParameters as a JSON object with four keys. fromJson collects
 * each known key into a nullable local and skips unknown keys. After the object closes it checks
 * that every required value arrived. toJson writes the four keys in a fixed order.
 */
package com.caltano.feature.offers.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GraphqlCentsOffParametersJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlCentsOffParameters>() {
  private val options: JsonReader.Options = JsonReader.Options.of("__typename", "buyQuantity",
      "availableDays", "offerValue")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "__typename")

  /**
   * Int::class.javaObjectType requests the boxed Integer adapter, so a JSON null can be read as
   * null for buyQuantity. The required offerValue uses the primitive adapter below.
   */
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "buyQuantity")

  private val availableDaysAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "availableDays")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "offerValue")

  public override fun fromJson(reader: JsonReader): GraphqlCentsOffParameters {
    var typename: String? = null
    var buyQuantity: Int? = null
    var availableDays: List<String>? = null
    var offerValue: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> typename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("__typename",
            "__typename", reader)
        // No null check is made here, so an explicit null and a missing key both give a null
        // buyQuantity.
        1 -> buyQuantity = integerAdapter.fromJson(reader)
        // An explicit null for availableDays or offerValue throws unexpectedNull right away. A
        // missing key is reported only after endObject.
        2 -> availableDays = availableDaysAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("availableDays", "availableDays", reader)
        3 -> offerValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerValue",
            "offerValue", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked in the order __typename, availableDays, offerValue. When several
    // are missing, the first of these is the one reported.
    return GraphqlCentsOffParameters(
        __typename = typename ?: throw Util.missingProperty("__typename", "__typename", reader),
        buyQuantity = buyQuantity,
        availableDays = availableDays ?: throw Util.missingProperty("availableDays",
            "availableDays", reader),
        offerValue = offerValue ?: throw Util.missingProperty("offerValue", "offerValue", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GraphqlCentsOffParameters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("__typename")
    stringAdapter.toJson(writer, value_.__typename)
    writer.name("buyQuantity")
    integerAdapter.toJson(writer, value_.buyQuantity)
    writer.name("availableDays")
    availableDaysAdapter.toJson(writer, value_.availableDays)
    writer.name("offerValue")
    intAdapter.toJson(writer, value_.offerValue)
    writer.endObject()
  }

  /**
   * 47 is 21 for "GeneratedJsonAdapter(", plus 25 for "GraphqlCentsOffParameters", plus 1 for ")".
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GraphqlCentsOffParameters").append(')') }
}
