/*
 * Converts GraphqlImageFile to and from JSON objects holding three required string fields:
 * density, device and uri. fromJson matches names through a prebuilt options table, reads each
 * value with one shared String adapter and skips unknown fields. The Kotlin properties deviceClass
 * and url are written back under their JSON names device and uri.
 */
package com.caltano.framework.taxonomy.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlImageFileJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlImageFile>() {
  private val options: JsonReader.Options = JsonReader.Options.of("density", "device", "uri")

  /**
   * Shared by all three fields because each is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "density")

  override fun fromJson(reader: JsonReader): GraphqlImageFile {
    var density: String? = null
    var deviceClass: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow the options order: 0 is density, 1 device, 2 uri; for input with "uri":"a"
      // then "uri":"b", url ends as b.
      when (reader.selectName(options)) {
        0 -> density = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("density", "density", reader)
        1 -> deviceClass = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceClass", "device", reader)
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "uri",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent field throws, naming both the property and its JSON name, such as deviceClass
    // and device.
    return GraphqlImageFile(
        density = density ?: throw Util.missingProperty("density", "density", reader),
        deviceClass = deviceClass ?: throw Util.missingProperty("deviceClass", "device",
        reader), url = url ?: throw Util.missingProperty("url", "uri", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlImageFile?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("density")
    stringAdapter.toJson(writer, value_.density)
    writer.name("device")
    stringAdapter.toJson(writer, value_.deviceClass)
    writer.name("uri")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlImageFile)"
}
