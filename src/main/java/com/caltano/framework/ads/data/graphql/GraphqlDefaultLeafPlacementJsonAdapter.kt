/*
 * Converts GraphqlDefaultLeafPlacement to and from a JSON object. fromJson stores each known field
 * in a nullable local as it scans names in any order. It consumes the closing brace and only then
 * builds the result, so a required field that never appeared is detected after the whole object is
 * read. toJson writes all four fields in a fixed order, using adapters resolved once from the
 * Moshi instance at construction.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlDefaultLeafPlacementJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlDefaultLeafPlacement>() {
  /**
   * Indices 0 to 3 in this list are the case labels in fromJson; reordering or inserting a name
   * without updating the when branches would route values into the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adRef", "height", "id", "width")

  private val adRefAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "adRef")

  /**
   * One Int adapter serves both height and width.
   */
  private val heightAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Capacity 49 is exactly the result length: 21 characters of prefix, 27 of class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlDefaultLeafPlacement").append(')') }

  override fun fromJson(reader: JsonReader): GraphqlDefaultLeafPlacement {
    // Locals start as null so that, after the loop, null means the name never appeared; adRef
    // alone may stay null in the result.
    var adRef: String? = null
    var height: Int? = null
    var id: String? = null
    var width: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of a matching name in options, or -1; a repeated name
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        // No null check here: an explicit null and an absent adRef both yield a null field.
        0 -> adRef = adRefAdapter.fromJson(reader)
        // An explicit JSON null for height fails at once, unlike an absent height, which is caught
        // after the loop.
        1 -> height = heightAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        2 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> width = heightAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped too, including nested objects or arrays, so the loop resumes at
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":"p1","height":250,"width":300} gives adRef null and height 250; dropping
    // "width" makes missingProperty throw here instead.
    return GraphqlDefaultLeafPlacement(
        adRef = adRef,
        height = height ?: throw Util.missingProperty("height", "height", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlDefaultLeafPlacement?) {
    // Nulls are rejected rather than written; a nullSafe wrapper is needed for nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adRef")
    adRefAdapter.toJson(writer, value_.adRef)
    writer.name("height")
    heightAdapter.toJson(writer, value_.height)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("width")
    heightAdapter.toJson(writer, value_.width)
    writer.endObject()
  }
}
