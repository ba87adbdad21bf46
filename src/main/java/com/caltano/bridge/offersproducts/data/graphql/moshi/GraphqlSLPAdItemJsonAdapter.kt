/*
 * Converts between GraphqlSLPAdItem and a JSON object with adRef and title keys. Neither key is
 * required, so an empty object {} yields an item with both fields null, and unknown keys are
 * skipped. Writing emits adRef, then title.
 */
package com.caltano.bridge.offersproducts.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GraphqlSLPAdItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSLPAdItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adRef", "title")

  private val adRefAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "adRef")

  override fun fromJson(reader: JsonReader): GraphqlSLPAdItem {
    reader.beginObject()

    // Nothing is validated after the loop, and a key given twice keeps its last value.
    var adRef: String? = null
    var title: String? = null
    while (reader.hasNext()) {
      // selectName returns 0 for adRef and 1 for title, following the order in options.
      when (reader.selectName(options)) {
        0 -> adRef = adRefAdapter.fromJson(reader)
        1 -> title = adRefAdapter.fromJson(reader)
        -1 -> {
          // Unknown property: skip its name and its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GraphqlSLPAdItem(
        adRef = adRef,
        title = title
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlSLPAdItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adRef")
    adRefAdapter.toJson(writer, value.adRef)
    writer.name("title")
    adRefAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GraphqlSLPAdItem").append(')')
  }
}
