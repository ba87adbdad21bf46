/*
 * Converts SwiftlyConfigMetaData to and from a JSON object with a single required string field,
 * url. fromJson reads names in any order, keeps the url value and discards other fields; toJson
 * writes just url.
 */
package com.caltano.framework.config.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SwiftlyConfigMetaDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SwiftlyConfigMetaData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun fromJson(reader: JsonReader): SwiftlyConfigMetaData {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for url and -1 for any other name; a url given twice keeps the later
      // value.
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null url throws while reading and an absent one throws here, so the result never lacks a
    // url.
    return SwiftlyConfigMetaData(
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SwiftlyConfigMetaData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SwiftlyConfigMetaData)"
}
