/*
 * Converts a layout column to and from a JSON object with adRef and width. fromJson reads names in
 * a loop and skips unknown keys. It throws if either field is null or absent. toJson always writes
 * both keys, adRef first.
 */
package com.caltano.framework.ads.data.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlLayoutAd_Companion_GraphqlLayoutAdColJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphqlLayoutAd.Companion.GraphqlLayoutAdCol>() {
  /**
   * selectName returns 0 for adRef and 1 for width, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adRef", "width")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adRef")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "width")

  override fun toString(): String =
      "GeneratedJsonAdapter(GraphqlLayoutAd.Companion.GraphqlLayoutAdCol)"

  /**
   * For {"adRef":"x","width":120,"extra":1}, the extra key is skipped and the result has adRef x
   * and width 120, while {"adRef":"x"} alone fails with missingProperty for width.
   */
  override fun fromJson(reader: JsonReader): GraphqlLayoutAd.Companion.GraphqlLayoutAdCol {
    var adRef: String? = null
    var width: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adRef = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adRef", "adRef",
            reader)
        1 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run after endObject, so a missing field is reported only once the whole object
    // has been consumed.
    return GraphqlLayoutAd.Companion.GraphqlLayoutAdCol(
        adRef = adRef ?: throw Util.missingProperty("adRef", "adRef", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlLayoutAd.Companion.GraphqlLayoutAdCol?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adRef")
    stringAdapter.toJson(writer, value.adRef)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.endObject()
  }
}
