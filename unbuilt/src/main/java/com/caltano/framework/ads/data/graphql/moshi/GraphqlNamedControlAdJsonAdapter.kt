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
   * Positions here are the when indexes in fromJson; options and branches must change together.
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
   * One adapter for control, aid, aiid, type and version; "control" only labels it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "control")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  override fun fromJson(reader: JsonReader): GraphqlNamedControlAd {
    // Nullable so a missing height or width is caught instead of being read as 0.
    var height: Int? = null
    var width: Int? = null
    var control: String? = null
    var aid: String? = null
    var aiid: String? = null
    var type: String? = null
    var version: String? = null
    reader.c()
    while (reader.l()) {
      when (reader.n0(options)) {
        -1 ->  {
          reader.v0()
          reader.B0()
        }
        0 ->  {
          control = stringAdapter.fromJson(reader)
          // An explicit JSON null fails immediately; a repeated key keeps the last value.
          if (control == null) {
            throw Util.x("control", "control", reader)
          }
        }
        1 ->  {
          aid = stringAdapter.fromJson(reader)
          if (aid == null) {
            throw Util.x("aid", "aid", reader)
          }
        }
        2 ->  {
          aiid = stringAdapter.fromJson(reader)
          if (aiid == null) {
            throw Util.x("aiid", "aiid", reader)
          }
        }
        3 ->  {
          height = intAdapter.fromJson(reader)
          if (height == null) {
            throw Util.x("height", "height", reader)
          }
        }
        4 ->  {
          width = intAdapter.fromJson(reader)
          if (width == null) {
            throw Util.x("width", "width", reader)
          }
        }
        5 ->  {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.x("type", "type", reader)
          }
        }
        6 ->  {
          version = stringAdapter.fromJson(reader)
          if (version == null) {
            throw Util.x("version", "version", reader)
          }
        }
      }
    }
    reader.g()
    // Only keys absent from the object reach these throws; every field is required.
    if (control == null) {
      throw Util.o("control", "control", reader)
    }
    if (aid == null) {
      throw Util.o("aid", "aid", reader)
    }
    if (aiid == null) {
      throw Util.o("aiid", "aiid", reader)
    }
    if (height == null) {
      throw Util.o("height", "height", reader)
    }
    if (width == null) {
      throw Util.o("width", "width", reader)
    }
    if (type == null) {
      throw Util.o("type", "type", reader)
    }
    if (version == null) {
      throw Util.o("version", "version", reader)
    }
    return GraphqlNamedControlAd(control, aid, aiid, height, width, type,
        version)
  }

  override fun toJson(writer: JsonWriter, value: GraphqlNamedControlAd?) {
    // A null value throws NullPointerException here, which the !! below relies on.
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    // All seven fields are always written, in this fixed order.
    writer.f()
    writer.r("control")
    stringAdapter.toJson(writer, value!!.control)
    writer.r("aid")
    stringAdapter.toJson(writer, value.aid())
    writer.r("aiid")
    stringAdapter.toJson(writer, value.aiid())
    writer.r("height")
    intAdapter.toJson(writer, value.height)
    writer.r("width")
    intAdapter.toJson(writer, value.width)
    writer.r("type")
    stringAdapter.toJson(writer, value.type)
    writer.r("version")
    stringAdapter.toJson(writer, value.version())
    writer.n()
  }

  /**
   * 43 = 21 for "GeneratedJsonAdapter(" + 21 for "GraphqlNamedControlAd" + 1 for ')'.
   */
  override fun toString(): String = with(StringBuilder(43)) {
    append("GeneratedJsonAdapter(")
    append("GraphqlNamedControlAd")
    append(')')
    toString()
  }
}
