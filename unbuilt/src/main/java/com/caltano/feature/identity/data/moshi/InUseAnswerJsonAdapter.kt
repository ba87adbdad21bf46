/*
 * Converts InUseAnswer to and from a JSON object with the two required keys "isUnique" and
 * "message". Keys may come in any order and unknown keys are skipped. A null or absent value for
 * either key stops the parse with an exception that names the key. Writing emits both keys, in a
 * fixed order.
 */
package com.caltano.feature.identity.data.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [InUseAnswer].
 */
class InUseAnswerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InUseAnswer>() {

  /**
   * The order sets the indices that selectName returns: 0 for "isUnique", 1 for "message" and -1
   * for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isUnique", "message")

  private val isUniqueAdapter: JsonAdapter<Boolean> =
    moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isUnique")

  private val messageAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "message")

  override fun fromJson(reader: JsonReader): InUseAnswer {
    // Null here means the key has not been seen yet. If a key repeats, the last value wins, so
    // {"isUnique":true,"isUnique":false} gives false.
    var isUnique: Boolean? = null
    var message: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isUnique = isUniqueAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "isUnique", "isUnique", reader
        )
        1 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "message", "message", reader
        )
        -1 -> {
          // Both the name and its whole value, nested objects included, must be consumed so that
          // the next hasNext call sees the following key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The missing-key checks run only after endObject, so the whole object has been read before
    // either exception is thrown.
    return InUseAnswer(
      isUnique = isUnique ?: throw Util.missingProperty("isUnique", "isUnique", reader),
      message = message ?: throw Util.missingProperty("message", "message", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: InUseAnswer?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isUnique")
    isUniqueAdapter.toJson(writer, value.isUnique)
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(InUseAnswer)"
}
