/*
 * Maps a JSON object with a boolean isUnique and a string message to InUseAnswer and back. Each
 * field gets its own adapter from moshi, chosen by type. fromJson collects both values while it
 * reads the object. It skips unknown names, and a repeated name overwrites the earlier value. It
 * then fails if either value is still null. toJson writes isUnique, then message.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InUseAnswerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InUseAnswer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isUnique", "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isUnique")

  private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun fromJson(reader: JsonReader): InUseAnswer {
    // isUnique is a nullable Boolean here so that null can mean "not yet seen"; the non-null field
    // is set only at construction.
    var isUnique: Boolean? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          isUnique = booleanAdapter.fromJson(reader)
          if (isUnique == null) {
            throw Util.unexpectedNull("isUnique", "isUnique", reader)
          }
        }
        1 -> {
          message = messageAdapter.fromJson(reader)
          if (message == null) {
            throw Util.unexpectedNull("message", "message", reader)
          }
        }
      }
    }
    reader.endObject()
    return InUseAnswer(
        isUnique = isUnique ?: throw Util.missingProperty("isUnique", "isUnique", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, answer: InUseAnswer?) {
    if (answer == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isUnique")
    booleanAdapter.toJson(writer, answer.isUnique)
    writer.name("message")
    messageAdapter.toJson(writer, answer.message)
    writer.endObject()
  }

  /**
   * 33 = 21 prefix characters + 11 for InUseAnswer + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("InUseAnswer").append(')') }
}
