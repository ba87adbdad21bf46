/*
 * Reads and writes GraphqlImageType as a JSON object. fromJson accepts keys in any order, skips
 * unknown keys and rejects any explicit null. After the object ends, it requires all four
 * properties, because none of them has a default. toJson writes the same four keys and uses type
 * for name.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// Code written by Moshi's codegen.
internal class GraphqlImageTypeJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlImageType>() {
  /**
   * Indices 0 to 3 follow this order in the when branches of fromJson; type is the JSON name of
   * the name property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "height", "type",
        "width")

  /**
   * One non-null string adapter serves both description and type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  override fun fromJson(reader: JsonReader): GraphqlImageType {
    var description: String? = null
    var height: Int? = null
    var type: String? = null
    var width: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> description = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("description", "description", reader)
        1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        // Errors give the Kotlin property name first and the JSON name second, so a failure here
        // mentions both name and type.
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "type",
            reader)
        3 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps the last value read, because each branch overwrites its local variable.
    return GraphqlImageType(
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        name = type ?: throw Util.missingProperty("name", "type", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlImageType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("type")
    stringAdapter.toJson(writer, value.name)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the built string.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GraphqlImageType").append(')')
    }
}
