/*
 * Converts JSON objects to and from GraphqlDensity with Moshi. When reading, both url and density
 * must be present and non-null, and unknown keys are skipped. Each value is stored in a local
 * while the object is scanned, and both are checked only once it has been fully read. Writing
 * emits url, then density.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

@Suppress("unused")
class GraphqlDensityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlDensity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "density")

  /**
   * One String adapter serves both keys. The "url" label only names the lookup in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun fromJson(reader: JsonReader): GraphqlDensity {
    var url: String? = null
    var density: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null fails immediately with unexpectedNull instead of being stored, and a
        // repeated key overwrites the earlier value.
        0 -> url = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
        1 -> density = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("density",
            "density", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are detected only here. For example, {"url":"a"} reaches this point with density
    // still null and throws missingProperty for density.
    return GraphqlDensity(
        url = url ?: throw missingProperty("url", "url", reader),
        density = density ?: throw missingProperty("density", "density", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlDensity?) {
    // Refuses a null value; nullSafe() is the way to allow writing null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    this.stringAdapter.toJson(writer, value.url)
    writer.name("density")
    this.stringAdapter.toJson(writer, value.density)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("GraphqlDensity").append(')')
    }
}
