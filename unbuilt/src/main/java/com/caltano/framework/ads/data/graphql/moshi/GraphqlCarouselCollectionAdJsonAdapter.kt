/*
 * Converts between JSON objects and GraphqlCarouselCollectionAd values with Moshi. Reading walks
 * the object once, matches each key against a fixed name table, keeps each decoded value in a
 * nullable local, and builds the ad only after the closing brace, so keys may come in any order.
 * The placements array is handed to a list adapter from the same Moshi instance, and writing emits
 * all nine keys in the table's order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class GraphqlCarouselCollectionAdJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlCarouselCollectionAd>() {
  /**
   * A key's position in this table is the index selectName returns in fromJson, so reordering
   * these strings means renumbering the when branches; for example "aid" maps to 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "placements",
      "aid", "aiid", "height", "width", "type", "version")

  /**
   * One String adapter serves all six text fields: title, subtitle, aid, aiid, type and version.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * The list type is built at runtime so each element is read by whatever adapter Moshi holds for
   * GraphqlCarouselPlacement.
   */
  private val placementsAdapter: JsonAdapter<List<GraphqlCarouselPlacement>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      GraphqlCarouselPlacement::class.java), emptySet(), "placements")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "height")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): GraphqlCarouselCollectionAd {
    var title: String? = null
    var subtitle: String? = null
    var placements: List<GraphqlCarouselPlacement>? = null
    var aid: String? = null
    var aiid: String? = null
    var height: Int? = null
    var width: Int? = null
    var type: String? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and a key given as JSON null throws
      // unexpectedNull at once rather than at the final check.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
        1 -> subtitle = stringAdapter.fromJson(reader) ?: throw unexpectedNull("subtitle",
            "subtitle", reader)
        2 -> placements =
            placementsAdapter.fromJson(reader) ?: throw unexpectedNull("placements", "placements",
                reader)
        3 -> aid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aid", "aid", reader)
        4 -> aiid = stringAdapter.fromJson(reader) ?: throw unexpectedNull("aiid", "aiid", reader)
        5 -> height = intAdapter.fromJson(reader) ?: throw unexpectedNull("height", "height",
            reader)
        6 -> width = intAdapter.fromJson(reader) ?: throw unexpectedNull("width", "width", reader)
        7 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        8 -> version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array whole, keeping the reader positioned on
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the nine keys absent from the object throws missingProperty here; an object lacking
    // only "version" still fails.
    return GraphqlCarouselCollectionAd(
        title = title ?: throw missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw missingProperty("subtitle", "subtitle", reader),
        placements = placements ?: throw missingProperty("placements", "placements", reader),
        aid = aid ?: throw missingProperty("aid", "aid", reader),
        aiid = aiid ?: throw missingProperty("aiid", "aiid", reader),
        height = height ?: throw missingProperty("height", "height", reader),
        width = width ?: throw missingProperty("width", "width", reader),
        type = type ?: throw missingProperty("type", "type", reader),
        version = version ?: throw missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlCarouselCollectionAd?) {
    if (value == null) {
      // Callers that need to write a null ad must wrap this adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("placements")
    placementsAdapter.toJson(writer, value.placements)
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

  /**
   * Capacity 49 is the exact result length: 21 characters of prefix, 27 of type name and 1
   * parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GraphqlCarouselCollectionAd").append(')') }
}
