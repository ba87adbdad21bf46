/*
 * Reads and writes GraphqlCarouselCollectionAd as a JSON object with Moshi, using three delegate
 * adapters resolved once in the constructor and reused on every call. fromJson gathers values into
 * nullable locals while walking the object and builds the model only after endObject, so all nine
 * properties must be present and non-null. toJson writes all nine keys in a fixed order.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GraphqlCarouselCollectionAdJsonAdapter(moshi: Moshi) :
        JsonAdapter<com.caltano.framework.ads.data.graphql.GraphqlCarouselCollectionAd>() {
  /**
   * selectName returns a key's position in this list, so each position must match the branch
   * numbers in fromJson; for example "aid" selects 3 and "version" selects 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle",
      "placements", "aid", "aiid", "height", "width", "type", "version")

  /**
   * One String adapter serves all six string properties: title, subtitle, aid, aiid, type and
   * version.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Built as the parameterized type List<GraphqlCarouselPlacement>, so the list adapter reads each
   * array element as a GraphqlCarouselPlacement.
   */
  private val placementsAdapter: JsonAdapter<List<com.caltano.framework.ads.data.graphql.GraphqlCarouselPlacement>>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      com.caltano.framework.ads.data.graphql.GraphqlCarouselPlacement::class.java), emptySet(),
      "placements")

  /**
   * Primitive int adapter shared by height and width.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "height")

  override fun fromJson(reader: JsonReader):
      com.caltano.framework.ads.data.graphql.GraphqlCarouselCollectionAd {
    // Each local stays null until its key is read, which lets the end of the method tell a missing
    // key from a present one; a repeated key simply overwrites the earlier value.
    var title: String? = null
    var subtitle: String? = null
    var placements: List<com.caltano.framework.ads.data.graphql.GraphqlCarouselPlacement>? = null
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any property is rejected at once with unexpectedNull, which
        // names the property and the reader's path.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
            "subtitle", reader)
        2 -> placements = placementsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("placements", "placements", reader)
        3 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
        4 ->
            aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid",
            reader)
        5 ->
            height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        6 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        7 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        8 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any property whose key never appeared is still null here and fails with missingProperty; for
    // example an object lacking "version" is read to the end and then throws naming version.
    return com.caltano.framework.ads.data.graphql.GraphqlCarouselCollectionAd(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        placements = placements ?: throw Util.missingProperty("placements", "placements", reader),
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: com.caltano.framework.ads.data.graphql.GraphqlCarouselCollectionAd?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in the same order as the options list, whatever order they were read
    // in.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("placements")
    placementsAdapter.toJson(writer, value_.placements)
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
   * Capacity 49 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 27
   * for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlCarouselCollectionAd").append(')') }
}
