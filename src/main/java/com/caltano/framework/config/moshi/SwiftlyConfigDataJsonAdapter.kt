/*
 * Converts SwiftlyConfigData to and from a JSON object whose one recognised field is
 * slowMovingConfigurations. fromJson walks the object's names, passes the matching value to a map
 * adapter resolved from Moshi at construction, and skips any other field with its value. toJson
 * writes only that field, so unknown input fields do not survive a round trip.
 */
package com.caltano.framework.config.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import config.ConfigValue

class SwiftlyConfigDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SwiftlyConfigData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("slowMovingConfigurations")

  /**
   * Values are ConfigValue with any type argument, so how each value is read depends on the
   * adapter Moshi resolves for ConfigValue.
   */
  private val configurationsAdapter: JsonAdapter<Map<String, ConfigValue<*>>> =
      moshi.adapter(Types.newParameterizedType(kotlin.collections.Map::class.java,
      String::class.java, Types.newParameterizedType(ConfigValue::class.java, Types.subtypeOf(Any::class.java))), emptySet(),
      "configurations")

  override fun fromJson(reader: JsonReader): SwiftlyConfigData {
    var configurations: Map<String, ConfigValue<*>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If the name repeats, the last value read wins.
      when (reader.selectName(options)) {
        0 -> configurations = configurationsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("configurations", "slowMovingConfigurations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit null already threw above; a missing field throws here, after endObject.
    return SwiftlyConfigData(
        configurations = configurations ?: throw
            Util.missingProperty("configurations", "slowMovingConfigurations", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SwiftlyConfigData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("slowMovingConfigurations")
    configurationsAdapter.toJson(writer, value_.configurations)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SwiftlyConfigData)"
}
