/*
 * Reads and writes a GraphqlPriceInfo as a JSON object with code, id, type and value keys, using
 * Moshi's streaming API. One non-null string adapter serves code, id and type, and a nullable one
 * serves value. fromJson accepts keys in any order and skips unknown ones. It checks the required
 * fields only once the object has closed. toJson writes all four names in a fixed order.
 */
package com.caltano.feature.products.data.graphql.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("DEPRECATION")
internal class GraphqlPriceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GraphqlPriceInfo>() {


  /**
   * Positions 0 to 3 here are the branch numbers used in fromJson's when.
   */
  private val options = JsonReader.Options.of(
    "code",
    "id",
    "type",
    "value"
  )


  private val stringAdapter = moshi.adapter<String>(
    String::class.java,
    emptySet(), "code"
  )


  private val nullableStringAdapter = moshi.adapter<String?>(
    String::class.java,
    emptySet(), "value"
  )


  override fun toString() = "GeneratedJsonAdapter(" + "GraphqlPriceInfo" + ")"
  override fun fromJson(reader: JsonReader): GraphqlPriceInfo {
    var code: String? = null
    var id: String? = null
    var type: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of code, id or type throws here with that field's name; for example
        // {"code":null} fails before later keys are read.
        0 -> code = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> id = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> type = stringAdapter.fromJson(reader)
        ?: throw Util.unexpectedNull("type", "type", reader)
        3 -> value = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"id":"1","type":"t"} with no code key fails here with a missing-property error
    // for code. value may be absent and stays null.
    return GraphqlPriceInfo(
      code = code ?: throw Util.missingProperty("code", "code", reader),
      id = id ?: throw Util.missingProperty("id", "id", reader),
      type = type ?: throw Util.missingProperty("type", "type", reader),
      value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: GraphqlPriceInfo?) {
    // A null object is rejected; with nullSafe(), Moshi handles null before this method is called.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
