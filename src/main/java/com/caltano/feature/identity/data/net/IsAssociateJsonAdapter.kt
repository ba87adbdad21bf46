/*
 * Converts IsAssociate to and from a JSON object that holds one boolean, status. fromJson ignores
 * all other names and takes the last status value if the name repeats. It throws if status is null
 * or absent. toJson rejects a null IsAssociate and writes only that key.
 */
package com.caltano.feature.identity.data.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IsAssociateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IsAssociate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "status")

  override fun fromJson(reader: JsonReader): IsAssociate {
    var status: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          status = booleanAdapter.fromJson(reader)
          // A literal null is reported as an unexpected null, not passed on to the
          // missing-property error below.
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
        }
      }
    }
    reader.endObject()
    return IsAssociate(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, associate: IsAssociate?) {
    if (associate == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    booleanAdapter.toJson(writer, associate.status)
    writer.endObject()
  }

  /**
   * 33 characters: 21 for the prefix, 11 for IsAssociate and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("IsAssociate").append(')') }
}
