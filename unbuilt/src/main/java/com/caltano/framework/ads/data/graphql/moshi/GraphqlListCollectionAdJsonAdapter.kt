package com.caltano.framework.ads.data.graphql.moshi

import java.util.Objects

import vc.JsonAdapter
import vc.JsonReader
import vc.JsonWriter
import vc.Moshi
import vc.Types

import xc.Util

class GraphqlListCollectionAdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlListCollectionAd>() {
  /**
   * Each index in fromJson's when is a name's position in this list, so reordering or inserting a
   * name must shift the matching branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "title",
      "subtitle",
      "placements",
      "aid",
      "aiid",
      "height",
      "width",
      "type",
      "version")

  /**
   * One adapter serves all six string fields; the "title" argument only labels it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  private val listAdapter: JsonAdapter<List<GraphqlDefaultLeafPlacement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlDefaultLeafPlacement::class.java),
      emptySet(), "placements")

  /**
   * Shared by height and width.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  override fun fromJson(reader: JsonReader): GraphqlListCollectionAd {
    // Height and width stay nullable so a key that never appears can be told apart from a real 0.
    var height: Int? = null
    var width: Int? = null
    var title: String? = null
    var subtitle: String? = null
    var placements: List<GraphqlDefaultLeafPlacement>? = null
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
          title = stringAdapter.fromJson(reader)
          // An explicit JSON null throws at once; a repeated key overwrites the earlier value.
          if (title == null) {
            throw Util.x("title", "title", reader)
          }
        }
        1 ->  {
          subtitle = stringAdapter.fromJson(reader)
          if (subtitle == null) {
            throw Util.x("subtitle", "subtitle", reader)
          }
        }
        2 ->  {
          placements = listAdapter.fromJson(reader)
          if (placements == null) {
            throw Util.x("placements", "placements", reader)
          }
        }
        3 ->  {
          aid = stringAdapter.fromJson(reader)
          if (aid == null) {
            throw Util.x("aid", "aid", reader)
          }
        }
        4 ->  {
          aiid = stringAdapter.fromJson(reader)
          if (aiid == null) {
            throw Util.x("aiid", "aiid", reader)
          }
        }
        5 ->  {
          height = intAdapter.fromJson(reader)
          if (height == null) {
            throw Util.x("height", "height", reader)
          }
        }
        6 ->  {
          width = intAdapter.fromJson(reader)
          if (width == null) {
            throw Util.x("width", "width", reader)
          }
        }
        7 ->  {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.x("type", "type", reader)
          }
        }
        8 ->  {
          version = stringAdapter.fromJson(reader)
          if (version == null) {
            throw Util.x("version", "version", reader)
          }
        }
      }
    }
    reader.g()
    // Only keys never seen reach these throws, since an explicit null already threw inside the
    // loop; all nine fields are required.
    if (title == null) {
      throw Util.o("title", "title", reader)
    }
    if (subtitle == null) {
      throw Util.o("subtitle", "subtitle", reader)
    }
    if (placements == null) {
      throw Util.o("placements", "placements", reader)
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
    return GraphqlListCollectionAd(title, subtitle, placements, aid, aiid,
        height, width, type, version)
  }

  override fun toJson(writer: JsonWriter, value: GraphqlListCollectionAd?) {
    // A null value throws NullPointerException with this message, so the !! below never sees null.
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    // All nine fields are always written, in this fixed order.
    writer.f()
    writer.r("title")
    stringAdapter.toJson(writer, value!!.title)
    writer.r("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.r("placements")
    listAdapter.toJson(writer, value.placements)
    writer.r("aid")
    // aid, aiid and version are read as properties.
    stringAdapter.toJson(writer, value.aid)
    writer.r("aiid")
    stringAdapter.toJson(writer, value.aiid)
    writer.r("height")
    intAdapter.toJson(writer, value.height)
    writer.r("width")
    intAdapter.toJson(writer, value.width)
    writer.r("type")
    stringAdapter.toJson(writer, value.type)
    writer.r("version")
    stringAdapter.toJson(writer, value.version)
    writer.n()
  }

  /**
   * Capacity 45 is the exact length: 21 for "GeneratedJsonAdapter(", 23 for the type name, 1 for
   * ')'.
   */
  override fun toString(): String = with(StringBuilder(45)) {
    append("GeneratedJsonAdapter(")
    append("GraphqlListCollectionAd")
    append(')')
    toString()
  }
}
