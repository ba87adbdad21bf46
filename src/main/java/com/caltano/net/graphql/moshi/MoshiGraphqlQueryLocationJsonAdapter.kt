/*
 * Reads and writes MoshiGraphqlQueryLocation as a JSON object with integer line and column fields,
 * skipping any other keys.
 */
package com.caltano.net.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class MoshiGraphqlQueryLocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MoshiGraphqlQueryLocation>() {
  private val options: Options = Options.of("line", "column")

  /**
   * One Int adapter serves both fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "line")

  override fun fromJson(reader: JsonReader): MoshiGraphqlQueryLocation = reader.run {
    var line: Int? = null
    var column: Int? = null
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        // A JSON null for either field throws unexpectedNull here, while a key that never appears
        // throws missingProperty when the object is built.
        0 -> line = intAdapter.fromJson(this) ?: throw unexpectedNull("line", "line", this)
        1 -> column = intAdapter.fromJson(this) ?: throw unexpectedNull("column", "column", this)
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    return MoshiGraphqlQueryLocation(
        line = line ?: throw missingProperty("line", "line", this),
        column = column ?: throw missingProperty("column", "column", this)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MoshiGraphqlQueryLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("line")
    // Line is written before column, and both are always present because neither can be null.
    intAdapter.toJson(writer, value_.line)
    writer.name("column")
    intAdapter.toJson(writer, value_.column)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MoshiGraphqlQueryLocation").append(')') }
}
