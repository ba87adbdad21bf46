/*
 * Converts JSON objects to and from GraphqlImageFile with Moshi. The JSON keys differ from the
 * Kotlin property names for two fields: device fills deviceClass and uri fills url. When reading,
 * all three keys must be present and non-null, unknown keys are skipped, and the object is built
 * after it has been fully read. Writing emits density, device, uri in that order.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

@Suppress("unused")
class GraphqlImageFileJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlImageFile>() {
  /**
   * These are the JSON keys, not the property names, and their order sets the branch numbers used
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("density", "device", "uri")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "density")

  override fun fromJson(reader: JsonReader): GraphqlImageFile {
    var density: String? = null
    var deviceClass: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> density = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("density",
            "density", reader)
        // unexpectedNull takes the Kotlin name first and the JSON name second, so an error can
        // mention both deviceClass and device.
        1 -> deviceClass = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("deviceClass",
            "device", reader)
        2 -> url = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "uri", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported here, after the whole object is read. For example,
    // {"density":"2x","device":"phone"} leaves url null and throws missingProperty naming url and
    // uri.
    return GraphqlImageFile(
        density = density ?: throw missingProperty("density", "density", reader),
        deviceClass = deviceClass ?: throw missingProperty("deviceClass", "device", reader),
        url = url ?: throw missingProperty("url", "uri", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlImageFile?) {
    // Refuses a null value; nullSafe() is required to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("density")
    this.stringAdapter.toJson(writer, value.density)
    // Writes under the JSON name device so the output can be read back by fromJson.
    writer.name("device")
    this.stringAdapter.toJson(writer, value.deviceClass)
    writer.name("uri")
    this.stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GraphqlImageFile").append(')')
    }
}
