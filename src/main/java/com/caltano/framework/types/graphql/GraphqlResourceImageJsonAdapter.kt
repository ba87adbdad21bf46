/*
 * Converts GraphqlResourceImage to and from JSON with Moshi, handing each field to an adapter
 * taken from the Moshi instance at construction. Reading walks the object key by key, keeps each
 * value in a nullable local, and builds the image only after the whole object is consumed. Writing
 * emits the four keys in a fixed order.
 */
package com.caltano.framework.types.graphql

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class GraphqlResourceImageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GraphqlResourceImage>() {

  /**
   * The key order here fixes the indexes that selectName returns in fromJson: altText is 0,
   * default 1, use 2 and urls 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("altText", "default", "use", "urls")

  private val altTextAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "altText")

  private val defaultAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "default")

  private val useAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "use")

  private val urlsAdapter: JsonAdapter<List<GraphqlSwiftlyImageDensityUrl>> = moshi.adapter(Types.newParameterizedType(List::class.java, GraphqlSwiftlyImageDensityUrl::class.java), emptySet(), "urls")

  override fun fromJson(reader: JsonReader): GraphqlResourceImage {
    var altText: String? = null
    var default: Boolean? = null
    var use: String? = null
    var urls: List<GraphqlSwiftlyImageDensityUrl>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key not in options gives -1, so its name and value are skipped and unknown fields do not
      // fail the read.
      when (reader.selectName(options)) {
        0 -> {
          altText = altTextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("altText", "altText", reader)
        }
        1 -> {
          default = defaultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default", "default", reader)
        }
        // Only use may be null, either as an explicit JSON null or by being absent.
        2 -> use = useAdapter.fromJson(reader)
        3 -> {
          urls = urlsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urls", "urls", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked here, after endObject. A missing altText, default or urls throws
    // missingProperty, while an explicit null for one of them has already thrown unexpectedNull
    // during the loop.
    return GraphqlResourceImage(altText = altText ?: throw Util.missingProperty("altText", "altText", reader), default = default ?: throw Util.missingProperty("default", "default", reader), use = use, urls = urls ?: throw Util.missingProperty("urls", "urls", reader))
  }

  override fun toJson(writer: JsonWriter,
                 value: GraphqlResourceImage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("altText")
    altTextAdapter.toJson(writer, value.altText)
    writer.name("default")
    defaultAdapter.toJson(writer, value.default)
    writer.name("use")
    useAdapter.toJson(writer, value.use)
    writer.name("urls")
    urlsAdapter.toJson(writer, value.urls)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GraphqlResourceImage)"
}
