/*
 * Reads and writes GraphqlRoundedImageAd as a JSON object with a nested "image" object and six
 * scalar keys, using Moshi's streaming API. fromJson fills nullable locals as keys arrive in any
 * order and builds the ad after the object closes. All seven keys are required and non-null.
 * toJson emits every key in a fixed order, with the nested image delegated to the
 * GraphqlImageAsset adapter that Moshi supplies.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlRoundedImageAdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlRoundedImageAd>() {
  /**
   * Indexes 0..6 here must match the when branches in fromJson; "image" is 0, so the nested asset
   * is handled by the first branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image",
      "aid",
      "aiid",
      "height",
      "width",
      "type",
      "version")

  /**
   * Resolved once from the Moshi instance, so the nested object is parsed and written by whatever
   * adapter is registered for GraphqlImageAsset.
   */
  private val imageAdapter: JsonAdapter<GraphqlImageAsset> =
      moshi.adapter(GraphqlImageAsset::class.java, emptySet(), "image")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "aid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  override fun fromJson(reader: JsonReader): GraphqlRoundedImageAd? {
    var image: GraphqlImageAsset? = null
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A present key with a JSON null value fails at once through unexpectedNull. A duplicate key
      // simply replaces the earlier value. For -1, the unmatched name is still pending, so
      // skipName and skipValue together discard the pair, including any nested object or array.
      when (reader.selectName(options)) {
        0 -> image = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image", reader)
        1 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
        2 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid", reader)
        3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
        4 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
        5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after endObject; a JSON object with only "image" and "aid" fails
    // here, naming "aiid", the first missing key in constructor order.
    return GraphqlRoundedImageAd(
        image = image ?: throw Util.missingProperty("image", "image", reader),
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlRoundedImageAd?) {
    // Writing null directly is rejected; callers that need JSON null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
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

  /**
   * Capacity 43 matches the output exactly: 21 for "GeneratedJsonAdapter(", 21 for
   * "GraphqlRoundedImageAd" and 1 for ")".
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GraphqlRoundedImageAd").append(')')
  }
}
