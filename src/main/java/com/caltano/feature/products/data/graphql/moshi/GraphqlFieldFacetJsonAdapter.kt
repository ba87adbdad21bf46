/*
 * Reads and writes GraphqlFieldFacet, whose three keys displayName, entries and field are all
 * required. Entries go through a List adapter that Moshi builds from a parameterized type, so each
 * element is read by Moshi's adapter for GraphqlFieldFacetEntry. The facet is constructed only
 * after endObject, so its fieldKind is derived once from the completed field value.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

internal class GraphqlFieldFacetJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlFieldFacet>() {
  /**
   * Index 0 is displayName, 1 is entries and 2 is field, and this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayName", "entries", "field")

  /**
   * Shared by displayName and field.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  /**
   * The List type is built at runtime because a Kotlin class literal cannot carry the element
   * type.
   */
  private val entriesAdapter: JsonAdapter<List<GraphqlFieldFacetEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlFieldFacetEntry::class.java),
      emptySet(), "entries")

  override fun fromJson(reader: JsonReader): GraphqlFieldFacet {
    var displayName: String? = null
    var entries: List<GraphqlFieldFacetEntry>? = null
    var field: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
            "displayName", reader)
        // An empty array is accepted and yields an empty list; only null or a missing key fails.
        1 -> entries = entriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries", "entries",
            reader)
        // Error messages for this key report the property as field_ while naming the JSON key as
        // field.
        2 -> field = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("field_", "field",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlFieldFacet(
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
        entries = entries ?: throw Util.missingProperty("entries", "entries", reader),
        field = field ?: throw Util.missingProperty("field_", "field", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlFieldFacet?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("entries")
    entriesAdapter.toJson(writer, value_.entries)
    writer.name("field")
    stringAdapter.toJson(writer, value_.field)
    writer.endObject()
  }

  /**
   * A capacity of 39 is the exact length: 21 plus 17 plus 1.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("GraphqlFieldFacet").append(')')
  }
}
