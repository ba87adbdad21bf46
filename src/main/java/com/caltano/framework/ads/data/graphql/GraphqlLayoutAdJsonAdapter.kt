/*
 * Converts GraphqlLayoutAd to and from JSON with Moshi. fromJson reads each known key into a
 * nullable local and rejects explicit nulls. It builds the object only once all seven keys have
 * appeared. toJson writes the same seven keys in a fixed order. Rows go through a List adapter
 * taken from the Moshi instance, so row parsing uses whatever adapter that instance resolves for
 * GraphqlLayoutAdRow.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphqlLayoutAdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLayoutAd>() {
  /**
   * The key order here fixes the indexes that selectName returns, from 0 for rows to 6 for
   * version, and these match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rows", "aid", "aiid", "height",
      "width", "type", "version")

  private val rowsAdapter: JsonAdapter<List<GraphqlLayoutAd.Companion.GraphqlLayoutAdRow>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GraphqlLayoutAd.Companion.GraphqlLayoutAdRow::class.java), emptySet(), "rows")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "aid")

  /**
   * This one Int adapter serves both height and width, and stringAdapter likewise serves aid,
   * aiid, type and version.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "height")

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlLayoutAd)"

  override fun fromJson(reader: JsonReader): GraphqlLayoutAd {
    // Every local starts null, so a null left after the loop means that key never appeared; a key
    // repeated in the input overwrites the earlier value.
    var rows: List<GraphqlLayoutAd.Companion.GraphqlLayoutAdRow>? = null
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, which is kept apart from an absent
        // key, which fails after the loop with missingProperty.
        0 -> rows = rowsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rows", "rows", reader)
        1 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid",
            reader)
        2 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid",
            "aiid", reader)
        3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
            "height", reader)
        4 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        6 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects or arrays included, so the reader
          // stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input holding rows and aid but no version throws missingProperty for version,
    // because all seven keys are required.
    return GraphqlLayoutAd(
        rows = rows ?: throw Util.missingProperty("rows", "rows", reader),
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlLayoutAd?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rows")
    rowsAdapter.toJson(writer, value.rows)
    writer.name("aid")
    stringAdapter.toJson(writer, value.aid)
    writer.name("aiid")
    stringAdapter.toJson(writer, value.aiid)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.endObject()
  }
}
