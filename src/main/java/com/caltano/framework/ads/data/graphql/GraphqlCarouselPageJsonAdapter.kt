/*
 * Converts GraphqlCarouselPage to and from a two-key JSON object, using an Int adapter for
 * durationMs and a GraphqlImageAsset adapter for imageAsset, both obtained once from Moshi at
 * construction. fromJson accepts the keys in any order, skips unknown ones and requires both;
 * toJson rejects a null page.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlCarouselPageJsonAdapter(moshi: Moshi) :
        JsonAdapter<com.caltano.framework.ads.data.graphql.GraphqlCarouselPage>() {
  /**
   * Position 0 is durationMs and 1 is imageAsset, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("durationMs", "imageAsset")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "durationMs")

  private val imageAssetAdapter: JsonAdapter<com.caltano.framework.ads.data.graphql.GraphqlImageAsset>
      = moshi.adapter(com.caltano.framework.ads.data.graphql.GraphqlImageAsset::class.java,
      emptySet(), "imageAsset")

  override fun fromJson(reader: JsonReader):
      com.caltano.framework.ads.data.graphql.GraphqlCarouselPage {
    // Both start null so that a key absent from the object is detected after the loop; explicit
    // nulls fail immediately inside the loop.
    var durationMs: Int? = null
    var imageAsset: com.caltano.framework.ads.data.graphql.GraphqlImageAsset? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            durationMs = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMs",
                "durationMs", reader)
        1 -> imageAsset = imageAssetAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("imageAsset", "imageAsset", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return com.caltano.framework.ads.data.graphql.GraphqlCarouselPage(
        durationMs = durationMs ?: throw Util.missingProperty("durationMs", "durationMs", reader),
        imageAsset = imageAsset ?: throw Util.missingProperty("imageAsset", "imageAsset", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: com.caltano.framework.ads.data.graphql.GraphqlCarouselPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // durationMs is always written first and imageAsset second.
    writer.beginObject()
    writer.name("durationMs")
    intAdapter.toJson(writer, value_.durationMs)
    writer.name("imageAsset")
    imageAssetAdapter.toJson(writer, value_.imageAsset)
    writer.endObject()
  }

  /**
   * 41 is 21 characters for the prefix, 19 for "GraphqlCarouselPage" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GraphqlCarouselPage").append(')') }
}
