/*
 * Reads and writes MoshiGraphqlErrorMessage as a JSON object with the keys message, locations,
 * path and extensions. Each value goes through a Moshi adapter built once in the constructor.
 * fromJson fills local variables and records in mask0 which defaulted fields appeared. It then
 * calls the primary constructor, or, when a defaulted field was absent, the Kotlin
 * default-arguments constructor, which it finds by reflection and caches in constructorRef.
 * Unknown keys are skipped, and a missing or null message or locations throws.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import graphql.QueryLocation
import java.lang.reflect.Constructor

internal class MoshiGraphqlErrorMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MoshiGraphqlErrorMessage>() {
  /**
   * selectName returns an index into this list, so this order must match the when branches in
   * fromJson.
   */
  private val options: Options = Options.of("message", "locations", "path", "extensions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val locationsAdapter: JsonAdapter<List<QueryLocation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QueryLocation::class.java),
      emptySet(), "locations")

  private val pathAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "path")

  private val extensionsAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "extensions")

  @Volatile
  private var constructorRef: Constructor<MoshiGraphqlErrorMessage>? = null

  override fun fromJson(reader: JsonReader): MoshiGraphqlErrorMessage = reader.run {
    var message: String? = null
    var locations: List<QueryLocation>? = null
    var path: List<String>? = null
    var extensions: Map<String, String>? = null
    // All bits start set; reading path clears bit 2 and reading extensions clears bit 3, so a bit
    // still set marks a parameter whose default applies.
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> message = stringAdapter.fromJson(this) ?: throw unexpectedNull("message", "message",
            this)
        1 -> locations = locationsAdapter.fromJson(this) ?: throw unexpectedNull("locations",
            "locations", this)
        2 -> {
          path = pathAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          extensions = extensionsAdapter.fromJson(this)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // Both defaulted parameters were read, so the primary constructor can be called directly.
    return if (mask0 == 0xfffffff3.toInt()) {
      MoshiGraphqlErrorMessage(
        message = message ?: throw missingProperty("message", "message", this),
        locations = locations ?: throw missingProperty("locations", "locations", this),
        path = path,
        extensions = extensions
      )
    } else {
      val localConstructor: Constructor<MoshiGraphqlErrorMessage> = this@MoshiGraphqlErrorMessageJsonAdapter.constructorRef ?:
          MoshiGraphqlErrorMessage::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, List::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@MoshiGraphqlErrorMessageJsonAdapter.constructorRef = it }
      // The constructor uses defaults for the parameters whose mask bits are set; the trailing
      // null fills the marker parameter.
      localConstructor.newInstance(
          message ?: throw missingProperty("message", "message", this),
          locations ?: throw missingProperty("locations", "locations", this),
          path,
          extensions, mask0, null)
    }
  }

  /**
   * Writes all four keys in a fixed order; a null path or extensions is passed to its adapter
   * rather than skipped here.
   */
  override fun toJson(writer: JsonWriter, value_: MoshiGraphqlErrorMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("locations")
    locationsAdapter.toJson(writer, value_.locations)
    writer.name("path")
    pathAdapter.toJson(writer, value_.path)
    writer.name("extensions")
    extensionsAdapter.toJson(writer, value_.extensions)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("MoshiGraphqlErrorMessage").append(')') }
}
