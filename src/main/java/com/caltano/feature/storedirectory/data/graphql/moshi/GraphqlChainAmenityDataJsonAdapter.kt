/*
 * Reads and writes GraphqlChainAmenityData as a flat JSON object of four strings. fromJson holds
 * each value in a local as it appears and builds the object only after the closing brace, so keys
 * may come in any order and a repeated key keeps its last value. toJson writes all four names in a
 * fixed order.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlChainAmenityDataJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlChainAmenityData>() {
  /**
   * Each name's position is the index selectName returns, so this order must match the numbered
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessibilityString",
      "displayString", "id", "imageIdentifier")

  /**
   * The String adapter yields null for a JSON null, which is why required fields add their own
   * null check after reading.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "accessibilityString")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "displayString")

  override fun fromJson(reader: JsonReader): GraphqlChainAmenityData {
    var accessibilityString: String? = null
    var displayString: String? = null
    var id: String? = null
    var imageIdentifier: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessibilityString = nullableStringAdapter.fromJson(reader)
        // An explicit null for displayString or id fails here with unexpectedNull, while an absent
        // key fails later with missingProperty.
        1 -> displayString = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayString", "displayString", reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> imageIdentifier = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue passes over the whole value, nested objects and arrays included, so unknown
          // keys never break the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlChainAmenityData(
        accessibilityString = accessibilityString,
        displayString = displayString ?: throw Util.missingProperty("displayString", "displayString", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        imageIdentifier = imageIdentifier
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlChainAmenityData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessibilityString")
    nullableStringAdapter.toJson(writer, value.accessibilityString)
    writer.name("displayString")
    stringAdapter.toJson(writer, value.displayString)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("imageIdentifier")
    nullableStringAdapter.toJson(writer, value.imageIdentifier)
    writer.endObject()
  }

  /**
   * The capacity of 45 is the exact result length: 21 characters of prefix, 23 for the class name
   * and one parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GraphqlChainAmenityData").append(')') }
}
