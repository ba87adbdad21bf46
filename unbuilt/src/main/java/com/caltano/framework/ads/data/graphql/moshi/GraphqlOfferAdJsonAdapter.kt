/*
 * Converts GraphqlOfferAd to and from a JSON object with seven keys using Moshi's streaming reader
 * and writer. fromJson collects keys in any order into nullable locals, skips unknown keys, and
 * builds the object only after the closing brace, so all seven keys must appear with non-null
 * values. toJson writes the same seven keys in a fixed order through the shared String and Int
 * adapters.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlOfferAdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlOfferAd>() {
  /**
   * Each name's position is the index selectName returns, so the when branches in fromJson must
   * follow this order; for example "height" is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offerId",
      "aid",
      "aiid",
      "height",
      "width",
      "type",
      "version")

  /**
   * One String adapter serves all five string keys; "offerId" is only the name Moshi uses when
   * reporting a lookup problem.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "offerId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  override fun fromJson(reader: JsonReader): GraphqlOfferAd? {
    var offerId: String? = null
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A match returns 0..6, and a repeated key overwrites the earlier value, so the last one
      // wins. An unmatched name returns -1 and is left unread, so both the name and its whole
      // value are skipped.
      when (reader.selectName(options)) {
        0 -> offerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerId", "offerId", reader)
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
    // Keys that never appeared are detected only here, after endObject, and the first one missing
    // in constructor order is reported.
    return GraphqlOfferAd(
        offerId = offerId ?: throw Util.missingProperty("offerId", "offerId", reader),
        aid = aid ?: throw Util.missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw Util.missingProperty("aiid", "aiid", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlOfferAd?) {
    // Null is refused rather than written as JSON null; the nullSafe() wrapper named in the
    // message intercepts null before this adapter.
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("offerId")
    stringAdapter.toJson(writer, value_.offerId)
    writer.name("aid")
    stringAdapter.toJson(writer, value_.aid())
    writer.name("aiid")
    stringAdapter.toJson(writer, value_.aiid())
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version())
    writer.endObject()
  }

  /**
   * 36 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 14 of
   * "GraphqlOfferAd" and 1 of ")".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("GraphqlOfferAd").append(')')
  }
}
