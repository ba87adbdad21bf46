/*
 * Converts GraphqlSLPTitleItem to and from a JSON object whose only known key is a nullable title.
 * fromJson skips every other key and returns an item even from an empty object, whose title is
 * then null. toJson requires a non-null value and hands the title, null or not, to the string
 * adapter.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GraphqlSLPTitleItemJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlSLPTitleItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title")

  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): GraphqlSLPTitleItem {
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = titleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlSLPTitleItem(
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlSLPTitleItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  /**
   * Capacity 41 is the built text's exact length: 21 characters of prefix, 19 of name and one
   * bracket.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GraphqlSLPTitleItem").append(')')
  }
}
