/*
 * Converts a GraphqlNamedControlAd to and from a JSON object with seven required, non-null keys.
 * fromJson reads the keys in any order, hands each one by its index in options to a shared String
 * or Int adapter, and rejects the object if any key never appeared. toJson writes the seven keys
 * in a fixed order and fetches aid, aiid and version through their accessor methods, because those
 * properties are private.
 */
package com.caltano.framework.ads.data.graphql.moshi

import java.util.Objects

import vc.JsonAdapter
import vc.JsonReader
import vc.JsonWriter
import vc.Moshi

import xc.Util

class GraphqlNamedControlAdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlNamedControlAd>() {
  /**
   * selectName returns the position of a matched name, so "control" maps to branch 0 and "version"
   * to branch 6. This list and the when branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "control",
      "aid",
      "aiid",
      "height",
      "width",
      "type",
      "version")

  /**
   * Shared by the five String keys: control, aid, aiid, type and version.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "control")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  /**
   * A null local marks a key that has not been read yet. The locals are checked only after
   * endObject, so each key may appear anywhere in the object.
   */
  override fun fromJson(reader: JsonReader): GraphqlNamedControlAd {
    var height: Int? = null
    var width: Int? = null
    var control: String? = null
    var aid: String? = null
    var aiid: String? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 ->  {
          reader.skipName()
          reader.skipValue()
        }
        0 ->  {
          control = stringAdapter.fromJson(reader)
          if (control == null) {
            throw Util.unexpectedNull("control", "control", reader)
          }
        }
        1 ->  {
          aid = stringAdapter.fromJson(reader)
          if (aid == null) {
            throw Util.unexpectedNull("aid", "aid", reader)
          }
        }
        2 ->  {
          aiid = stringAdapter.fromJson(reader)
          if (aiid == null) {
            throw Util.unexpectedNull("aiid", "aiid", reader)
          }
        }
        // As with every other key, a JSON null here is rejected at once rather than treated as
        // absent.
        3 ->  {
          height = intAdapter.fromJson(reader)
          if (height == null) {
            throw Util.unexpectedNull("height", "height", reader)
          }
        }
        4 ->  {
          width = intAdapter.fromJson(reader)
          if (width == null) {
            throw Util.unexpectedNull("width", "width", reader)
          }
        }
        5 ->  {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        6 ->  {
          version = stringAdapter.fromJson(reader)
          if (version == null) {
            throw Util.unexpectedNull("version", "version", reader)
          }
        }
      }
    }
    reader.endObject()
    // The first absent key in this order decides the error: an object holding only control and
    // type fails on aid.
    if (control == null) {
      throw Util.missingProperty("control", "control", reader)
    }
    if (aid == null) {
      throw Util.missingProperty("aid", "aid", reader)
    }
    if (aiid == null) {
      throw Util.missingProperty("aiid", "aiid", reader)
    }
    if (height == null) {
      throw Util.missingProperty("height", "height", reader)
    }
    if (width == null) {
      throw Util.missingProperty("width", "width", reader)
    }
    if (type == null) {
      throw Util.missingProperty("type", "type", reader)
    }
    if (version == null) {
      throw Util.missingProperty("version", "version", reader)
    }
    return GraphqlNamedControlAd(control, aid, aiid, height, width, type,
        version)
  }

  override fun toJson(writer: JsonWriter, value: GraphqlNamedControlAd?) {
    // A null value throws NullPointerException; the message tells callers to wrap the adapter in
    // nullSafe() to write nullable values.
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("control")
    stringAdapter.toJson(writer, value!!.control)
    writer.name("aid")
    stringAdapter.toJson(writer, value.aid())
    writer.name("aiid")
    stringAdapter.toJson(writer, value.aiid())
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("version")
    stringAdapter.toJson(writer, value.version())
    writer.endObject()
  }

  /**
   * Capacity 43 fits the result exactly: 21 + 21 + 1 characters.
   */
  override fun toString(): String = with(StringBuilder(43)) {
    append("GeneratedJsonAdapter(")
    append("GraphqlNamedControlAd")
    append(')')
    toString()
  }
}
