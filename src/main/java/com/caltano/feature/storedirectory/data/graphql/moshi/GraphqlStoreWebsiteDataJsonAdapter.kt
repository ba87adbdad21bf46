/*
 * Converts GraphqlStoreWebsiteData to and from a JSON object through Moshi, with "description" as
 * an optional string and "value" as a required one. fromJson matches each key to its index in
 * options and skips unknown keys. toJson always writes both keys, writing description even when it
 * is null.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class GraphqlStoreWebsiteDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlStoreWebsiteData>() {
  /**
   * The index order here drives the when branches in fromJson: 0 is description and 1 is value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description",
      "value")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "value")

  override fun fromJson(reader: JsonReader): GraphqlStoreWebsiteData {
    var description__: String? = null
    var value__: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> description__ = nullableStringAdapter.fromJson(reader)
        1 -> {
          // An explicit JSON null for value fails right here. A missing value key fails only after
          // the whole object is read.
          value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If value appears twice, the later one wins, since each read overwrites value__.
    return GraphqlStoreWebsiteData(
        description = description__,
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlStoreWebsiteData?) {
    if (value == null) {
      // The adapter itself never accepts a null object.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("GraphqlStoreWebsiteData").append(')')
  }
}
