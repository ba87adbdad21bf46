/*
 * Moshi adapter for GraphqlCarouselPlacement. fromJson reads keys in any order into nullable
 * locals, skips unknown keys and builds the placement after the object closes. displayDurationMs,
 * height, id and width must be present and non-null, while adRef may be null or absent. toJson
 * writes all five keys in option order.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlCarouselPlacementJsonAdapter(moshi: Moshi) :
        JsonAdapter<com.caltano.framework.ads.data.graphql.GraphqlCarouselPlacement>() {
  /**
   * Indices map to the when branches: displayDurationMs 0, adRef 1, height 2, id 3, width 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayDurationMs", "adRef",
      "height", "id", "width")

  /**
   * Serves all three integers: displayDurationMs, height and width.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "displayDurationMs")

  /**
   * adRef and id each get their own String adapter, and only the id result is checked for null.
   */
  private val adRefAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adRef")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader):
      com.caltano.framework.ads.data.graphql.GraphqlCarouselPlacement {
    var displayDurationMs: Int? = null
    var height: Int? = null
    var width: Int? = null
    var id: String? = null
    var adRef: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> displayDurationMs = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("displayDurationMs", "displayDurationMs", reader)
        // No null check here, so a JSON null stores null, and a later duplicate adRef key replaces
        // the earlier value.
        1 -> adRef = adRefAdapter.fromJson(reader)
        2 ->
            height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        3 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        4 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // adRef passes through as read, so an absent key and an explicit null both give null; the
    // other four throw missingProperty when their key is absent.
    return com.caltano.framework.ads.data.graphql.GraphqlCarouselPlacement(
        displayDurationMs = displayDurationMs ?: throw
            Util.missingProperty("displayDurationMs", "displayDurationMs", reader),
        adRef = adRef,
        height = height ?: throw Util.missingProperty("height", "height", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: com.caltano.framework.ads.data.graphql.GraphqlCarouselPlacement?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayDurationMs")
    intAdapter.toJson(writer, value_.displayDurationMs)
    writer.name("adRef")
    adRefAdapter.toJson(writer, value_.adRef)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.endObject()
  }

  /**
   * 46 is the exact length: 21 for the prefix, 24 for "GraphqlCarouselPlacement" and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GraphqlCarouselPlacement").append(')') }
}
