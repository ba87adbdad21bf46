/*
 * Converts GraphqlRewardImage to and from JSON through Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table and gathers the four strings into locals.
 * It builds the object only after the closing brace, so keys may come in any order and unknown
 * keys are skipped. toJson writes the same four keys in a fixed order. Both directions share one
 * String adapter taken from the Moshi instance passed in.
 */
package com.caltano.feature.loyalty.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class GraphqlRewardImageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlRewardImage>() {
  /**
   * selectName returns a position in this list, so the order here must match the branch numbers in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("backgroundColor", "imageDensity",
      "purpose", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "backgroundColor")

  /**
   * The capacity of 40 is exactly the length of "GeneratedJsonAdapter(GraphqlRewardImage)": 21 +
   * 18 + 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GraphqlRewardImage").append(')')
  }

  override fun fromJson(reader: JsonReader): GraphqlRewardImage {
      var backgroundColor: String? = null
      var density: String? = null
      var use: String? = null
      var url: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  reader.skipName()
                  reader.skipValue()
              }
              // A key that is present with a JSON null fails here, while a key that never appears
              // fails later, when the object is built.
              0 -> backgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                  "backgroundColor", "backgroundColor", reader)
              1 -> density = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("density",
                  "imageDensity", reader)
              2 -> use = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("use", "purpose", reader)
              3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          }
      }
      reader.endObject()
      return GraphqlRewardImage(
          backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor",
              "backgroundColor", reader),
          density = density ?: throw Util.missingProperty("density", "imageDensity", reader),
          use = use ?: throw Util.missingProperty("use", "purpose", reader),
          url = url ?: throw Util.missingProperty("url", "url", reader)
      )
  }

  /**
   * Rejects a null value instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, image: GraphqlRewardImage?) {
      if (image == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("backgroundColor")
      stringAdapter.toJson(writer, image.backgroundColor)
      writer.name("imageDensity")
      stringAdapter.toJson(writer, image.density)
      writer.name("purpose")
      stringAdapter.toJson(writer, image.use)
      writer.name("url")
      stringAdapter.toJson(writer, image.url)
      writer.endObject()
  }
}
