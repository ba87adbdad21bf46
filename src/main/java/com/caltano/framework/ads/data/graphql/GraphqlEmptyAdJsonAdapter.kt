/*
 * Reads and writes GraphqlEmptyAd as a JSON object of six fields, every one required and non-null.
 * fromJson fills nullable locals by matched name index, skips unknown names, closes the object and
 * only then checks that each field was seen. toJson writes the same six names in options order.
 * Two shared adapters cover all four strings and both ints.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GraphqlEmptyAdJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlEmptyAd>() {
  /**
   * Position in this list is the case number used in fromJson, so aid is 0 and version is 5; the
   * list and the branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("aid", "aiid", "height", "width",
      "type", "version")

  /**
   * Shared by aid, aiid, type and version.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "aid")

  /**
   * Shared by height and width.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  /**
   * 36 is the exact result length: 21 for the prefix, 14 for GraphqlEmptyAd and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("GraphqlEmptyAd").append(')') }

  override fun fromJson(reader: JsonReader): GraphqlEmptyAd {
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name absent from options yields -1; a name given twice keeps its last value.
      when (reader.selectName(options)) {
        // A JSON null fails immediately through unexpectedNull; a missing name fails later through
        // missingProperty.
        0 -> aid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aid", "aid", reader)
        1 -> aiid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("aiid", "aiid",
            reader)
        2 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        3 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        5 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Without this skip the reader would stay on an unconsumed value and the next hasNext or
          // selectName would fail.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before validation, so a malformed object fails here before any
    // missing field is reported.
    reader.endObject()
    // Checks run in argument order, so with both aid and version absent the error names aid.
    return GraphqlEmptyAd(
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlEmptyAd?) {
    // Null input is refused; wrap this adapter with nullSafe to emit JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order mirrors options, while fromJson accepts the names in any order.
    writer.beginObject()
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
