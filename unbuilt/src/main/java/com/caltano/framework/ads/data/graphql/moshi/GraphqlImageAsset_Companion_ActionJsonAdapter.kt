/*
 * Converts GraphqlImageAsset.Companion.Action to and from a JSON object with two string keys,
 * action and target. fromJson accepts the keys in any order and skips unknown ones, but it rejects
 * a null value or a missing key for either field. toJson writes action first, then target.
 */
package com.caltano.framework.ads.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class GraphqlImageAsset_Companion_ActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GraphqlImageAsset.Companion.Action>() {

  /**
   * selectName returns 0 for action and 1 for target, which matches the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action",
      "target")

  /**
   * One String adapter reads and writes both fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "action")

  override fun fromJson(reader: JsonReader): GraphqlImageAsset.Companion.Action {
    var action: String? = null
    var target: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> action =
            stringAdapter.fromJson(reader) ?: throw unexpectedNull("action", "action", reader)

        1 -> target =
            stringAdapter.fromJson(reader) ?: throw unexpectedNull("target", "target", reader)

        -1 -> {

          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped, so extra fields in the input do not survive a read followed
          // by a write.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"target":"t"} leaves action null, so missingProperty is thrown for action even
    // though target was read successfully.
    return GraphqlImageAsset.Companion.Action(
        action = action ?: throw missingProperty("action", "action", reader),
        target = target ?: throw missingProperty("target", "target", reader))
  }

  override fun toJson(writer: JsonWriter, value: GraphqlImageAsset.Companion.Action?) {
    // The check fails before anything is written to the writer.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("target")
    stringAdapter.toJson(writer, value.target)
    writer.endObject()
  }

  override fun toString(): String {
    val sb = StringBuilder(56)
    sb.append("GeneratedJsonAdapter(").append("GraphqlImageAsset.Companion.Action").append(')')
    return sb.toString()
  }
}
