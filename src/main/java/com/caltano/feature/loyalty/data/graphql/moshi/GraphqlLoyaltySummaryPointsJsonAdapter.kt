/*
 * Reads and writes one summary points JSON object, mapping expiresOn and source to
 * expirationDateStr and loyaltyPointSource. fromJson gathers the three fields, skips unknown keys,
 * and builds the model after endObject. Only points is required, so an object without it throws
 * missingProperty once the object has been consumed.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class GraphqlLoyaltySummaryPointsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLoyaltySummaryPoints>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expiresOn", "points", "source")

  /**
   * Shared by expiresOn and source; both accept JSON null and are stored as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "expirationDateStr")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "points")

  override fun fromJson(reader: JsonReader): GraphqlLoyaltySummaryPoints {
    var expiresOn: String? = null
    var points: Int? = null
    var source: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> expiresOn = nullableStringAdapter.fromJson(reader)
        // An explicit null is reported as unexpectedNull, which is distinct from the
        // missingProperty thrown when the key never appears.
        1 -> points = intAdapter.fromJson(reader) ?: throw unexpectedNull("points", "points",
            reader)
        2 -> source = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = GraphqlLoyaltySummaryPoints(
        expirationDateStr = expiresOn,
        points = points ?: throw missingProperty("points", "points", reader),
        loyaltyPointSource = source
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: GraphqlLoyaltySummaryPoints?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expiresOn")
    nullableStringAdapter.toJson(writer, value.expirationDateStr)
    writer.name("points")
    intAdapter.toJson(writer, value.points)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value.loyaltyPointSource)
    writer.endObject()
  }

  /**
   * 49 is the exact length of the text built below: 21 + 27 + 1 characters.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlLoyaltySummaryPoints").append(')')
    }
}
