/*
 * Reads and writes GraphqlActiveDate as a JSON object with the keys date and time. fromJson
 * accepts the keys in any order, matches names against the options table and holds values in
 * locals until the object closes, so the data class is built only once. toJson always writes both
 * keys, writing null when time is absent.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlActiveDateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlActiveDate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("date", "time")

  private val dateAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date")

  private val timeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "time")

  override fun fromJson(reader: JsonReader): GraphqlActiveDate {
    var date: String? = null
    var time: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for date fails at once, while a missing date key fails only after endObject,
        // when the object is built.
        0 -> date = dateAdapter.fromJson(reader) ?: throw unexpectedNull("date", "date", reader)
        // A null time and an absent time both leave time null.
        1 -> time = timeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlActiveDate(
        date = date ?: throw missingProperty("date", "date", reader),
        time = time
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlActiveDate?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    dateAdapter.toJson(writer, value.date)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.endObject()
  }

  /**
   * The capacity 39 is the exact length of the built string: 21 characters for the prefix, 17 for
   * the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GraphqlActiveDate").append(')') }
}
