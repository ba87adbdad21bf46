/*
 * Maps MoshiPasswordValidationRule to a JSON object with the keys "id", "regex", "desc" and
 * "alt_text". The first three are required, non-null strings and share one string adapter.
 * "alt_text" may be null or absent. For regex, desc and alt_text the JSON key differs from the
 * property name, so errors cite both the property and the key.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoshiPasswordValidationRuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MoshiPasswordValidationRule>() {
  /**
   * The when branches below depend on this index order: 0 id, 1 regex, 2 desc, 3 alt_text.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "regex", "desc",
      "alt_text")

  /**
   * One adapter reads and writes all three required strings: id, regexStr and description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * A separate nullable adapter makes a JSON null for "alt_text" become null instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "accessibilityString")

  /**
   * 49 is 21 for the prefix, 27 for "MoshiPasswordValidationRule" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("MoshiPasswordValidationRule").append(')') 
  }

  override fun fromJson(reader: JsonReader): MoshiPasswordValidationRule {
    var id: String? = null
    var regexStr: String? = null
    var description: String? = null
    var accessibilityString: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> regexStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regexStr",
            "regex", reader)
        2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "desc", reader)
        // There is no null check, so both {"alt_text":null} and a missing key leave
        // accessibilityString null.
        3 -> accessibilityString = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each error names the property, then the JSON key. For example, a missing "regex" reports
    // both regexStr and regex.
    return MoshiPasswordValidationRule(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      regexStr = regexStr ?: throw Util.missingProperty("regexStr", "regex", reader),
      description = description ?: throw Util.missingProperty("description", "desc", reader),
      accessibilityString = accessibilityString
    )
  }

  override fun toJson(writer: JsonWriter, value: MoshiPasswordValidationRule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("regex")
    stringAdapter.toJson(writer, value.regexStr)
    writer.name("desc")
    stringAdapter.toJson(writer, value.description)
    writer.name("alt_text")
    nullableStringAdapter.toJson(writer, value.accessibilityString)
    writer.endObject()
  }
}
