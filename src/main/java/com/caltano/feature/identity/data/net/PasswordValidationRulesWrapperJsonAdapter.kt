/*
 * Reads and writes PasswordValidationRulesWrapper as a JSON object keyed by "rules", and hands the
 * list contents to a Moshi adapter for List<PasswordValidationRule>. fromJson matches each name
 * against a one-entry options table, keeps the last "rules" value it meets and skips all other
 * keys. It throws if "rules" is JSON null or absent, and toJson writes only that one key.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PasswordValidationRulesWrapperJsonAdapter(moshi: Moshi) :
    JsonAdapter<PasswordValidationRulesWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rules")

  private val rulesAdapter: JsonAdapter<List<PasswordValidationRule>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PasswordValidationRule::class.java), emptySet(), "rules")

  public override fun fromJson(reader: JsonReader): PasswordValidationRulesWrapper {
    var rules: List<PasswordValidationRule>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A duplicate "rules" key overwrites the earlier list, so {"rules":[a],"rules":[b]} yields
        // [b].
        0 -> rules = rulesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rules", "rules", reader)
        -1 -> {
          reader.skipName()
          // Both the name and its value must be skipped to keep the reader positioned at the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PasswordValidationRulesWrapper(rules ?: throw Util.missingProperty("rules", "rules", reader))
  }

  public override fun toJson(writer: JsonWriter, `value`: PasswordValidationRulesWrapper?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rules")
    rulesAdapter.toJson(writer, value.rules)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("PasswordValidationRulesWrapper").append(')') }
}
