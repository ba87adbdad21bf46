/*
 * Converts JSON objects to and from GraphqlImage with Moshi, using the four keys backgroundColor,
 * imageDensity, purpose and url. Reading scans the object once, storing each recognised value in a
 * local and skipping any other key. After endObject every local must be set, or a missingProperty
 * error is thrown for the first one missing, checked in constructor argument order. Writing emits
 * the four keys in the same order as the options list.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

@Suppress("unused")
class GraphqlImageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlImage>() {
  /**
   * selectName returns positions 0 to 3 from this list, and these positions map directly to the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("backgroundColor", "imageDensity",
      "purpose", "url")

  /**
   * A single String adapter reads and writes all four keys. The "backgroundColor" label only names
   * the lookup in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "backgroundColor")

  override fun fromJson(reader: JsonReader): GraphqlImage {
    var backgroundColor: String? = null
    var imageDensity: String? = null
    var purpose: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // Any key holding JSON null fails at once with unexpectedNull, and a repeated key
        // overwrites the earlier value.
        0 -> backgroundColor =
            this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("backgroundColor",
            "backgroundColor", reader)
        1 -> imageDensity = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("imageDensity",
            "imageDensity", reader)
        2 -> purpose = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("purpose",
            "purpose", reader)
        3 -> url = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order. For example, an object holding only url fails on
    // backgroundColor first, even though imageDensity and purpose are also missing.
    return GraphqlImage(
        backgroundColor = backgroundColor ?: throw missingProperty("backgroundColor",
            "backgroundColor", reader),
        imageDensity = imageDensity ?: throw missingProperty("imageDensity", "imageDensity",
            reader),
        purpose = purpose ?: throw missingProperty("purpose", "purpose", reader),
        url = url ?: throw missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlImage?) {
    // Refuses a null value; wrap the adapter with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("backgroundColor")
    this.stringAdapter.toJson(writer, value.backgroundColor)
    writer.name("imageDensity")
    this.stringAdapter.toJson(writer, value.imageDensity)
    writer.name("purpose")
    this.stringAdapter.toJson(writer, value.purpose)
    writer.name("url")
    this.stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GraphqlImage").append(')')
    }
}
