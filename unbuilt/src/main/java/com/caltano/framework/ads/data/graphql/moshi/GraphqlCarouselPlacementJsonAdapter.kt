/*
 * Reads and writes GraphqlCarouselPlacement, the element type of
 * GraphqlCarouselCollectionAd.placements. fromJson gathers the five keys in any order into
 * nullable locals and skips unknown keys. Every field except adRef must be present and non-null,
 * while adRef may be missing or null and then stays null. toJson writes all five keys in table
 * order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class GraphqlCarouselPlacementJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlCarouselPlacement>() {
  private val options: JsonReader.Options = JsonReader.Options.of("displayDurationMs", "adRef",
      "height", "id", "width")

  /**
   * Shared by the three Int fields displayDurationMs, height and width.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "displayDurationMs")

  /**
   * Declared with a nullable type so a JSON null for adRef is returned instead of rejected.
   */
  private val adRefAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "adRef")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): GraphqlCarouselPlacement {
    var displayDurationMs: Int? = null
    var adRef: String? = null
    var height: Int? = null
    var id: String? = null
    var width: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> displayDurationMs = intAdapter.fromJson(reader) ?:
            throw unexpectedNull("displayDurationMs", "displayDurationMs", reader)
        // Unlike the other field branches there is no null check, since GraphqlCarouselPlacement
        // allows a null adRef.
        1 -> adRef = adRefAdapter.fromJson(reader)
        2 -> height = intAdapter.fromJson(reader) ?: throw unexpectedNull("height", "height",
            reader)
        3 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        4 -> width = intAdapter.fromJson(reader) ?: throw unexpectedNull("width", "width",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // adRef passes through as-is, so an object without that key still parses, while the other four
    // throw missingProperty when absent.
    return GraphqlCarouselPlacement(
        displayDurationMs = displayDurationMs ?: throw missingProperty("displayDurationMs",
            "displayDurationMs", reader),
        adRef = adRef,
        height = height ?: throw missingProperty("height", "height", reader),
        id = id ?: throw missingProperty("id", "id", reader),
        width = width ?: throw missingProperty("width", "width", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlCarouselPlacement?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayDurationMs")
    intAdapter.toJson(writer, value.displayDurationMs)
    writer.name("adRef")
    adRefAdapter.toJson(writer, value.adRef)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.endObject()
  }

  /**
   * 46 is exact: 21 for the prefix, 24 for the type name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GraphqlCarouselPlacement").append(')') }
}
