/*
 * Converts GraphqlImageAd to and from a JSON object whose seven fields are all required. The
 * nested image is handed to a GraphqlImageAsset adapter obtained from the same Moshi instance, so
 * that adapter's rules apply inside this object. fromJson gathers fields into nullable locals in
 * any order, consumes the closing brace, then checks presence. toJson writes the fields in options
 * order.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlImageAdJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlImageAd>() {
  /**
   * The index of each name is its case label in fromJson, image being 0 and version 6; keep the
   * list and the branches aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image", "aid", "aiid", "height",
      "width", "type", "version")

  /**
   * Resolved through the Moshi instance, so whichever adapter it holds for GraphqlImageAsset
   * decides how the image is parsed.
   */
  private val assetAdapter: JsonAdapter<GraphqlImageAsset> =
      moshi.adapter(GraphqlImageAsset::class.java, emptySet(), "image")

  /**
   * Used for aid, aiid, type and version.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "aid")

  /**
   * Used for height and width.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  /**
   * 36 matches the result length, since GraphqlImageAd has the same 14 characters as
   * GraphqlEmptyAd.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("GraphqlImageAd").append(')') }

  override fun fromJson(reader: JsonReader): GraphqlImageAd {
    // Each local stays null until its name is matched, which is how the checks after the loop
    // detect absent fields.
    var image: GraphqlImageAsset? = null
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A failure inside the nested read propagates unchanged; a literal null for image fails
        // here with unexpectedNull.
        0 -> image = assetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
            reader)
        1 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
        2 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid",
            reader)
        3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        4 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown names are discarded together with their whole value, nested or not.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with every field except image reaches this point and throws
    // missingProperty for image, the first check.
    return GraphqlImageAd(
        image = image ?: throw Util.missingProperty("image", "image", reader),
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlImageAd?) {
    // A null value throws instead of writing JSON null; nullSafe wrapping is needed for that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    // Delegates the nested image to the asset adapter on the same writer, between this object's
    // begin and end.
    assetAdapter.toJson(writer, value_.image)
    writer.name("aid")
    stringAdapter.toJson(writer, value_.aid)
    writer.name("aiid")
    stringAdapter.toJson(writer, value_.aiid)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
