/*
 * Reads and writes PasswordValidationRulesWrapper as an object holding one required array under
 * "rules". Each element is decoded by whatever adapter the supplied Moshi resolves for the
 * PasswordValidationRule interface, so that Moshi must be set up to produce concrete rules. The
 * list itself must be present and non-null.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import validation.PasswordValidationRule

class PasswordValidationRulesWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PasswordValidationRulesWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rules")

  /**
   * List<PasswordValidationRule> cannot be written as a class literal, so the type is built at
   * runtime with Types.newParameterizedType. The adapter is looked up when this adapter is
   * constructed.
   */
  private val listOfPasswordValidationRuleAdapter:
      JsonAdapter<List<PasswordValidationRule>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, PasswordValidationRule::class.java), emptySet(), "rules")

  /**
   * 52 is 21 for the prefix, 30 for "PasswordValidationRulesWrapper" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("PasswordValidationRulesWrapper").append(')') 
  }

  override fun fromJson(reader: JsonReader): PasswordValidationRulesWrapper {
    var rules: List<PasswordValidationRule>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "rules" throws here. An empty array is accepted and gives an empty list.
        0 -> rules = listOfPasswordValidationRuleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rules", "rules", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PasswordValidationRulesWrapper(
      rules = rules ?: throw Util.missingProperty("rules", "rules", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PasswordValidationRulesWrapper?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rules")
    listOfPasswordValidationRuleAdapter.toJson(writer, value.rules)
    writer.endObject()
  }
}
