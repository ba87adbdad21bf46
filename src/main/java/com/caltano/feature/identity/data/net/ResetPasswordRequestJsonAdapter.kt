/*
 * Serializes ResetPasswordRequest as a JSON object with "token" and "newPassword" strings. One
 * String adapter serves both fields, and the position of each name in the options table decides
 * which variable a matched name fills. On read, both fields are required and non-null and unknown
 * keys are skipped; on write, token always comes before newPassword.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ResetPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ResetPasswordRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "newPassword")

  /**
   * Used for both the token and the newPassword values.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

  public override fun fromJson(reader: JsonReader): ResetPasswordRequest {
    var token: String? = null
    var newPassword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
        // Index 1 follows the order of names in options, so reordering that list would swap which
        // variable each value lands in.
        1 -> newPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPassword",
            "newPassword", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked in argument order, so a body with neither key reports token as
    // the missing one.
    return ResetPasswordRequest(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ResetPasswordRequest?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("newPassword")
    stringAdapter.toJson(writer, value.newPassword)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ResetPasswordRequest").append(')') }
}
