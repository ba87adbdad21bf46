/*
 * Converts ResetPasswordEmailRequest between its Kotlin form and a JSON object holding a single
 * "email" string. fromJson reads keys in any order, discards those other than "email", and
 * requires email to be present and non-null, while toJson writes the email field alone.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ResetPasswordEmailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ResetPasswordEmailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

  public override fun fromJson(reader: JsonReader): ResetPasswordEmailRequest {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "email": null fails here with unexpectedNull, which is distinct from the
        // missingProperty error raised when the key never appears.
        0 -> email = emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResetPasswordEmailRequest(email ?: throw Util.missingProperty("email", "email", reader))
  }

  public override fun toJson(writer: JsonWriter, `value`: ResetPasswordEmailRequest?) {
    // Writing a null instance throws, so nullable values have to go through nullSafe().
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    emailAdapter.toJson(writer, value.email)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ResetPasswordEmailRequest").append(')') }
}
