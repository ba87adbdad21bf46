/*
 * Reads and writes GraphqlCarouselPage as a JSON object with durationMs and imageAsset keys.
 * fromJson accepts the keys in any order, skips unknown ones, and builds the page only once the
 * object is closed; the image asset is parsed by the adapter Moshi supplies for GraphqlImageAsset.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class GraphqlCarouselPageJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlCarouselPage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("durationMs", "imageAsset")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "durationMs")

  private val imageAssetAdapter: JsonAdapter<GraphqlImageAsset> =
      moshi.adapter(GraphqlImageAsset::class.java, emptySet(), "imageAsset")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): GraphqlCarouselPage {
    var durationMs: Int? = null
    var imageAsset: GraphqlImageAsset? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either key throws unexpectedNull immediately; a later
        // duplicate key replaces the earlier value.
        0 -> durationMs = intAdapter.fromJson(reader) ?: throw unexpectedNull("durationMs",
            "durationMs", reader)
        1 -> imageAsset = imageAssetAdapter.fromJson(reader) ?: throw unexpectedNull("imageAsset",
            "imageAsset", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object closed without durationMs or imageAsset, missingProperty throws instead of
    // producing a partial page.
    return GraphqlCarouselPage(
        durationMs = durationMs ?: throw missingProperty("durationMs", "durationMs", reader),
        imageAsset = imageAsset ?: throw missingProperty("imageAsset", "imageAsset", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlCarouselPage?) {
    // Null pages are refused; wrap with nullSafe() to allow them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("durationMs")
    intAdapter.toJson(writer, value.durationMs)
    writer.name("imageAsset")
    imageAssetAdapter.toJson(writer, value.imageAsset)
    writer.endObject()
  }

  /**
   * 41 is the exact result length: 21 for the prefix, 19 for the type name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GraphqlCarouselPage").append(')') }
}
