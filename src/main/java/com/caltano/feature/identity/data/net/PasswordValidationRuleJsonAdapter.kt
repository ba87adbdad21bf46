/*
 * Reads and writes PasswordValidationRule. It maps the JSON keys regex, desc and alt_text onto the
 * Kotlin properties regexStr, description and accessibilityString, and keeps id as it is. All four
 * fields are strings and share one String adapter. fromJson stores each value by its index in
 * options and skips unknown keys. It builds the rule after the object ends, which also compiles
 * the regex. toJson writes the four keys in a fixed order under their JSON names, so fromJson can
 * read its output back.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PasswordValidationRuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PasswordValidationRule>() {
  /**
   * The order sets the indexes: id is 0, regex 1, desc 2 and alt_text 3, and these must stay
   * aligned with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "regex", "desc",
      "alt_text")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun fromJson(reader: JsonReader): PasswordValidationRule {
    var id: String? = null
    var regexStr: String? = null
    var description: String? = null
    var accessibilityString: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          regexStr = stringAdapter.fromJson(reader)
          if (regexStr == null) {
            // Errors name both the Kotlin property and the JSON key, such as regexStr and regex,
            // so a message points at the key used in the body.
            throw Util.unexpectedNull("regexStr", "regex", reader)
          }
        }
        2 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
            throw Util.unexpectedNull("description", "desc", reader)
          }
        }
        3 -> {
          accessibilityString = stringAdapter.fromJson(reader)
          if (accessibilityString == null) {
            throw Util.unexpectedNull("accessibilityString", "alt_text", reader)
          }
        }
      }
    }
    reader.endObject()
    // Building the rule compiles regexStr, so a pattern such as "[a-" throws here, after every
    // field has passed the null checks.
    return PasswordValidationRule(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        regexStr = regexStr ?: throw Util.missingProperty("regexStr", "regex", reader),
        description = description ?: throw Util.missingProperty("description", "desc", reader),
        accessibilityString = accessibilityString ?: throw Util.missingProperty(
            "accessibilityString", "alt_text", reader)
    )
  }

  override fun toJson(writer: JsonWriter, rule: PasswordValidationRule?) {
    if (rule == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, rule.id)
    writer.name("regex")
    stringAdapter.toJson(writer, rule.regexStr)
    writer.name("desc")
    stringAdapter.toJson(writer, rule.description)
    writer.name("alt_text")
    stringAdapter.toJson(writer, rule.accessibilityString)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PasswordValidationRule").append(')') }
}
