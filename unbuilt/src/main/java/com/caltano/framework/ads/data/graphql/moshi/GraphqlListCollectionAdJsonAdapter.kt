/*
 * Converts a GraphqlListCollectionAd to and from a JSON object with nine keys, each of which is
 * required and must not be null. fromJson reads the keys in any order and sends each recognized
 * key, by its position in options, to one of three shared child adapters. It then checks that all
 * nine keys were seen before it calls the constructor. toJson writes the same nine keys in a fixed
 * order.
 */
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
   * selectName returns a name's position in this list, and the when branches below are numbered by
   * it, so "height", the sixth name, goes to branch 5. If you reorder these names without
   * renumbering the branches, values land in the wrong variables.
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
   * One String adapter serves all six text keys: title, subtitle, aid, aiid, type and version.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * The parameterized type List<GraphqlDefaultLeafPlacement> asks the Moshi instance for an
   * adapter that also decodes each element of the list.
   */
  private val listAdapter: JsonAdapter<List<GraphqlDefaultLeafPlacement>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlDefaultLeafPlacement::class.java),
      emptySet(), "placements")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  /**
   * Each local starts as null to mean the key has not been read yet. If a key appears twice, its
   * last value wins, because each branch simply reassigns.
   */
  override fun fromJson(reader: JsonReader): GraphqlListCollectionAd {
    var height: Int? = null
    var width: Int? = null
    var title: String? = null
    var subtitle: String? = null
    var placements: List<GraphqlDefaultLeafPlacement>? = null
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
          title = stringAdapter.fromJson(reader)
          // A key that is present with an explicit JSON null fails here at once. An absent key is
          // caught only after the loop.
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        1 ->  {
          subtitle = stringAdapter.fromJson(reader)
          if (subtitle == null) {
            throw Util.unexpectedNull("subtitle", "subtitle", reader)
          }
        }
        2 ->  {
          placements = listAdapter.fromJson(reader)
          if (placements == null) {
            throw Util.unexpectedNull("placements", "placements", reader)
          }
        }
        3 ->  {
          aid = stringAdapter.fromJson(reader)
          if (aid == null) {
            throw Util.unexpectedNull("aid", "aid", reader)
          }
        }
        4 ->  {
          aiid = stringAdapter.fromJson(reader)
          if (aiid == null) {
            throw Util.unexpectedNull("aiid", "aiid", reader)
          }
        }
        5 ->  {
          height = intAdapter.fromJson(reader)
          if (height == null) {
            throw Util.unexpectedNull("height", "height", reader)
          }
        }
        6 ->  {
          width = intAdapter.fromJson(reader)
          if (width == null) {
            throw Util.unexpectedNull("width", "width", reader)
          }
        }
        7 ->  {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        8 ->  {
          version = stringAdapter.fromJson(reader)
          if (version == null) {
            throw Util.unexpectedNull("version", "version", reader)
          }
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in declaration order, so if both title and width are absent, the
    // error names title.
    if (title == null) {
      throw Util.missingProperty("title", "title", reader)
    }
    if (subtitle == null) {
      throw Util.missingProperty("subtitle", "subtitle", reader)
    }
    if (placements == null) {
      throw Util.missingProperty("placements", "placements", reader)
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
    return GraphqlListCollectionAd(title, subtitle, placements, aid, aiid,
        height, width, type, version)
  }

  override fun toJson(writer: JsonWriter, value: GraphqlListCollectionAd?) {
    // Passing a null value throws NullPointerException with this message instead of writing a JSON
    // null.
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value!!.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("placements")
    listAdapter.toJson(writer, value.placements)
    writer.name("aid")
    // aid, aiid and version are read as properties.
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

  /**
   * Capacity 45 is exact: 21 characters for the prefix, 23 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = with(StringBuilder(45)) {
    append("GeneratedJsonAdapter(")
    append("GraphqlListCollectionAd")
    append(')')
    toString()
  }
}
