/*
 * Reads and writes GraphqlImageAsset as a JSON object with the keys id, densities, altText,
 * revision and action. Each value is handled by a sub-adapter that is fetched once from the Moshi
 * instance at construction. fromJson walks the object in whatever key order it arrives and gathers
 * values into nullable locals, then builds the asset. A null value fails at once, while an absent
 * key fails only after the object has closed. toJson writes all five keys in a fixed order.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.caltano.framework.types.graphql.GraphqlDensity

internal class GraphqlImageAssetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageAsset>() {

  /**
   * The position of each name here is the number that selectName returns, so the when branches in
   * fromJson depend on this order. Reordering the names needs matching changes to those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "densities",
        "altText",
        "revision",
        "action"
  )

  /**
   * Serves both id and altText, since both are plain strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id")

  private val listAdapter: JsonAdapter<List<GraphqlDensity>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GraphqlDensity::class.java),
        emptySet(), "densities")

  /**
   * Asks for the primitive int class so that Moshi supplies its int adapter. The non-null
   * assertion holds because Int always has a primitive type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(), "revision")

  private val actionAdapter: JsonAdapter<GraphqlImageAsset.Companion.Action> = moshi.adapter(
        GraphqlImageAsset.Companion.Action::class.java,
        emptySet(), "action")

  override fun fromJson(reader: JsonReader): GraphqlImageAsset {
      // Each local starts as null, so a null left after the loop means that key never appeared.
      var id: String? = null
      var densities: List<GraphqlDensity>? = null
      var altText: String? = null
      var revision: Int? = null
      var action: GraphqlImageAsset.Companion.Action? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // A JSON null for a key that is present throws here, without waiting for the
              // missing-key check. If a key repeats, the later value replaces the earlier one.
              0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
              1 -> densities = listAdapter.fromJson(reader) ?: throw unexpectedNull("densities", "densities", reader)
              2 -> altText = stringAdapter.fromJson(reader) ?: throw unexpectedNull("altText", "altText", reader)
              3 -> revision = intAdapter.fromJson(reader) ?: throw unexpectedNull("revision", "revision", reader)
              4 -> action = actionAdapter.fromJson(reader) ?: throw unexpectedNull("action", "action", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // skipName alone would leave the value unread. skipValue consumes it, even a
                  // nested object or array, so the next hasNext call lands on a name.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()

      // The checks run in argument order. For example,
      // {"id":"a","densities":[],"altText":"","revision":2} reaches this point with action still
      // null, so missingProperty is thrown for action. If several keys are absent, the first one
      // in this list is the one reported.
      return GraphqlImageAsset(
          id = id ?: throw missingProperty("id", "id", reader),
          densities = densities ?: throw missingProperty("densities", "densities", reader),
          altText = altText ?: throw missingProperty("altText", "altText", reader),
          revision = revision ?: throw missingProperty("revision", "revision", reader),
          action = action ?: throw missingProperty("action", "action", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlImageAsset?) {
      if (value == null) {
          // Null is refused before beginObject runs, so no partial object is written.
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value.id)

      writer.name("densities")
      listAdapter.toJson(writer, value.densities)

      writer.name("altText")
      stringAdapter.toJson(writer, value.altText)

      writer.name("revision")
      intAdapter.toJson(writer, value.revision)

      writer.name("action")
      actionAdapter.toJson(writer, value.action)

      writer.endObject()
  }

  override fun toString(): String {
      val sb = StringBuilder(39)
      sb.append("GeneratedJsonAdapter(").append("GraphqlImageAsset").append(')')
      return sb.toString()
  }
}
