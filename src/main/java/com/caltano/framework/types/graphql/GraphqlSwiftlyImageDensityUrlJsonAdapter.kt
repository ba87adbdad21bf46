/*
 * Reads and writes GraphqlSwiftlyImageDensityUrl as JSON through Moshi, using just two string
 * adapters: one non-null and one nullable, each shared by two fields. fromJson gathers values into
 * nullable locals and checks the required ones after the object ends. toJson writes all four keys
 * in declaration order.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class GraphqlSwiftlyImageDensityUrlJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlSwiftlyImageDensityUrl>() {

  /**
   * Index order for selectName: density is 0, swiftlyDensity 1, swiftlyDeviceClass 2 and url 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("density", "swiftlyDensity", "swiftlyDeviceClass", "url")

  private val densityAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "density")

  /**
   * Serves both swiftlyDensity and swiftlyDeviceClass, since both are nullable strings.
   */
  private val swiftlyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "swiftlyDensity")

  override fun fromJson(reader: JsonReader): GraphqlSwiftlyImageDensityUrl {
    var density: String? = null
    var swiftlyDensity: String? = null
    var swiftlyDeviceClass: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // density and url both go through densityAdapter, and a JSON null for either throws
          // unexpectedNull at once rather than waiting for the final check.
          density = densityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("density", "density", reader)
        }
        1 -> swiftlyDensity = swiftlyAdapter.fromJson(reader)
        2 -> swiftlyDeviceClass = swiftlyAdapter.fromJson(reader)
        3 -> {
          url = densityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If density or url never appeared, missingProperty is thrown here; the two optional fields
    // stay null when absent.
    return GraphqlSwiftlyImageDensityUrl(density = density ?: throw Util.missingProperty("density", "density", reader), swiftlyDensity = swiftlyDensity, swiftlyDeviceClass = swiftlyDeviceClass, url = url ?: throw Util.missingProperty("url", "url", reader))
  }

  override fun toJson(writer: JsonWriter,
                 value: GraphqlSwiftlyImageDensityUrl?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("density")
    densityAdapter.toJson(writer, value.density)
    writer.name("swiftlyDensity")
    swiftlyAdapter.toJson(writer, value.swiftlyDensity)
    writer.name("swiftlyDeviceClass")
    swiftlyAdapter.toJson(writer, value.swiftlyDeviceClass)
    writer.name("url")
    densityAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlSwiftlyImageDensityUrl)"
}
