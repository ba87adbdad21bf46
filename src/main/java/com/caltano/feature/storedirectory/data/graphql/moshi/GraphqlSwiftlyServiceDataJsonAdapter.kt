/*
 * Converts GraphqlSwiftlyServiceData to and from a JSON object with four string fields. While
 * reading, values wait in locals until the object ends, so field order in the input does not
 * matter and a later duplicate key overwrites an earlier one. displayString and id are enforced as
 * present and non-null, and unknown keys are skipped.
 */
package com.caltano.feature.storedirectory.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GraphqlSwiftlyServiceDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<GraphqlSwiftlyServiceData>() {
  /**
   * Branch numbers in fromJson are positions in this list, so adding or moving a name means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessibilityString",
      "displayString", "id", "imageIdentifier")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "accessibilityString")

  /**
   * This is the same String lookup as the nullable adapter, typed non-null only on the Kotlin
   * side, so it still returns null for a JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "displayString")

  override fun fromJson(reader: JsonReader): GraphqlSwiftlyServiceData {
    var accessibilityString: String? = null
    var displayString: String? = null
    var id: String? = null
    var imageIdentifier: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessibilityString = nullableStringAdapter.fromJson(reader)
        // A key sent with a null value throws unexpectedNull here; a key never sent throws
        // missingProperty when the object is built.
        1 -> displayString = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayString", "displayString", reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> imageIdentifier = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must run before construction so the reader is left just past this object for the
    // enclosing adapter.
    reader.endObject()
    return GraphqlSwiftlyServiceData(
        accessibilityString = accessibilityString,
        displayString = displayString ?: throw Util.missingProperty("displayString", "displayString", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        imageIdentifier = imageIdentifier
    )
  }

  override fun toJson(writer: JsonWriter, value: GraphqlSwiftlyServiceData?) {
    // A null value is rejected here instead of being written as JSON null, so callers that allow
    // null must use a null-safe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessibilityString")
    nullableStringAdapter.toJson(writer, value.accessibilityString)
    writer.name("displayString")
    stringAdapter.toJson(writer, value.displayString)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("imageIdentifier")
    nullableStringAdapter.toJson(writer, value.imageIdentifier)
    writer.endObject()
  }

  /**
   * 47 equals the result length: the 21-character prefix, the 25-character class name and a
   * closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("GraphqlSwiftlyServiceData").append(')') }
}
