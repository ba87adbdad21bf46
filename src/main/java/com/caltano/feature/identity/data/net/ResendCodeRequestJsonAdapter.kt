/*
 * Maps ResendCodeRequest to and from a JSON object with one string field, "type". Parsing matches
 * names through an options table, ignores unrecognised keys and rejects a null or absent type,
 * while writing emits only "type" and refuses a null value.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ResendCodeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ResendCodeRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  public override fun fromJson(reader: JsonReader): ResendCodeRequest {
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // selectName returns 0 for "type" and -1 for any other name, so only these two branches
        // are needed.
        0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-property check runs after endObject, so an input like {} is fully consumed
    // before the exception is thrown.
    return ResendCodeRequest(type ?: throw Util.missingProperty("type", "type", reader))
  }

  public override fun toJson(writer: JsonWriter, `value`: ResendCodeRequest?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ResendCodeRequest").append(')') }
}
